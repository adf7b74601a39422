/*
 * Tests the cloud helper's parsers, request parameters and DES text round trip. DeviceInfoParser
 * returns null, fills the device and support objects from the reply and leaves belong empty.
 * UserNameParser and ServerInfoParser return their values. A resultCode of 10002 throws
 * ApiException with that code and the resultDes text, and a reply with no code throws with 10000.
 * ClazzLoader reads private fields and swaps the UserSession instance by reflection.
 */
package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.assist.ClazzLoader;

import com.videogo.device.DeviceInfoEx;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {

	/**
	 * resultCode is a string here, and supportExt is JSON inside a string, escaped twice, which
	 * the parser reads into the talk and ptz flags.
	 */
	private static final String DEVICE_REPLY = "{\"resultCode\":\"200\",\"adUrl\":\"http://ad\","
			+ "\"camera\":{\"cameraId\":\"c1\",\"capability\":\"ptz\",\"deviceSerial\":\"S1\",\"permission\":2,\"status\":1,"
			+ "\"type\":3,\"videoLevel\":2,\"isShared\":0},"
			+ "\"device\":{\"deviceSerial\":\"S1\",\"casIp\":\"10.0.0.9\",\"casPort\":6500,\"releaseVersion\":\"V5.2\","
			+ "\"supportExt\":\"{\\\"support_talk\\\":1,\\\"support_ptz\\\":1}\"}}";

	@Test
	public void theParsersReadTheirReplies() throws Exception {
		DeviceInfoEx device = new DeviceInfoEx(), belong = new DeviceInfoEx();
		DeviceSupportConfig support = new DeviceSupportConfig();
		// The parser returns null; its results land in the objects passed in.
		assertNull(new DeviceInfoParser(device, support, belong).parse(DEVICE_REPLY));
		assertEquals("S1", device.a());
		assertEquals("10.0.0.9", device.b());
		assertEquals(6500, device.c());
		assertEquals(true, device.m());
		assertNull(belong.a());
		assertEquals("c1", ClazzLoader.getFieldValue(support, "cameraId"));
		// The reply has no camera number, yet the field reads 1.
		assertEquals(1, ClazzLoader.getFieldValue(support, "cameraNo"));
		assertEquals(1, ClazzLoader.getFieldValue(support, "supportTalk"));
		assertEquals(1, ClazzLoader.getFieldValue(support, "supportPtz"));

		assertEquals("balcony", new UserNameParser().parse("{\"resultCode\":200,\"userName\":\"balcony\"}"));
		com.videogo.main.f server = (com.videogo.main.f) new ServerInfoParser()
				.parse("{\"resultCode\":200,\"authAddr\":\"auth.example\"}");
		// The parsed result keeps the reply's keys in its info object.
		assertEquals("auth.example", server.info.optString("authAddr"));
	}

	@Test
	public void aReplyOtherThan200IsAnApiErrorWithItsCode() throws Exception {
		try {
			new UserNameParser().parse("{\"resultCode\":\"10002\",\"resultDes\":\"token expired\"}");
			fail();
		} catch (ApiException e) {
			// The string code "10002" comes back as the number 10002.
			assertEquals(10002, e.getCode());
			assertEquals("token expired", e.getMessage());
		}
		try {
			new ServerInfoParser().parse("{}");
			fail();
		} catch (ApiException e) {
			assertEquals(10000, e.getCode());
		}
	}

	@Test
	public void aCameraRequestCarriesTheCommonParametersAndTheCamera() {
		UserSession session = new UserSession();
		session.setAccessToken("token-1");
		// Installed as the static instance so CameraRequest reads this token; reset to null in
		// finally.
		ClazzLoader.setFieldValue(UserSession.class, "instance", session);
		try {
			CameraIdParam camera = new CameraIdParam();
			camera.setCameraId("c1");
			List<NameValuePair> params = new CameraRequest().buildParams(camera);
			// Robolectric's active network is a mobile one
			assertEquals("[accessToken=token-1, clientType=android, featureCode=" + Digest.digest(DeviceSerial.getSerial())
					+ ", osVersion=" + android.os.Build.VERSION.RELEASE + ", sdkVersion=v.2.0.20150107, netType=mobile, cameraId=c1]",
					params.toString());
		} finally {
			ClazzLoader.setFieldValue(UserSession.class, "instance", null);
		}
	}

	@Test
	public void desTextRoundTripsThroughBase64() {
		// DES takes an 8-byte key, Base64 turns the cipher bytes into text, and decryptFromBase64
		// undoes both; the multi-byte characters must come back unchanged.
		String sealed = Base64.encode(DesCipher.encrypt("阳台农业 admin", "balcony8"));
		assertEquals("阳台农业 admin", DesCipher.decryptFromBase64(sealed, "balcony8"));
	}
}
