/*
 * Checks that PullEntity subclasses read the JSON envelope of code, message and cacheTime. check
 * passes for code 0 and fails for -6 and for an entity that never got a reply. EntityBuilder reads
 * a long multi-byte message from a stream without breaking characters. A list entity fills its
 * items from "datas" and keeps them through Java serialization.
 */
package android.framework.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.balconyagri.entity.DeviceInfo;
import com.evtetec.balconyagri.entity.UserDevicesInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullEntityTest {

	@Test
	public void parsesTheEnvelopeAndChecksTheCode() throws Exception {
		// cacheTime comes from the JSON as a number, here 60.
		PullEntity ok = new ResultEntity().parse(new JSONObject("{\"code\":0,\"message\":\"done\",\"cacheTime\":60}"));
		assertTrue(ok.check());
		assertEquals("done", ok.message);
		assertEquals(60, ok.cacheTime);

		PullEntity refused = new ResultEntity().parse(new JSONObject("{\"code\":-6,\"message\":\"wrong password\"}"));
		assertFalse(refused.check());
		assertEquals(-6, refused.code);

		// built from a stream: a character split between two reads of it stays whole
		String text = "生".repeat(1000);
		PullEntity built = EntityBuilder.create(ResultEntity.class,
				new ByteArrayInputStream(("{\"code\":0,\"message\":\"" + text + "\"}").getBytes("utf-8")));
		assertEquals(text, built.message);

		// an entity that got no reply is not a success
		assertFalse(new ResultEntity().check());
		assertFalse(new ResultEntity().isReplied());
	}

	@Test
	public void listEntityFillsItsItemsAndSurvivesSerialization() throws Exception {
		UserDevicesInfoEntity devices = (UserDevicesInfoEntity) new UserDevicesInfoEntity().parse(new JSONObject(
				"{\"code\":0,\"datas\":[{\"device_id\":\"d1\",\"is_running\":true},{\"device_id\":\"d2\",\"is_running\":false}]}"));
		assertEquals(2, devices.items.size());
		// Only d1 has is_running true, so one running device.
		assertEquals(1, devices.getRunningDevices().size());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Written to a byte array and read back; the copy must keep its items, their ids and its
		// code.
		new ObjectOutputStream(bytes).writeObject(devices);
		UserDevicesInfoEntity copy = (UserDevicesInfoEntity) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("d2", ((DeviceInfo) copy.items.get(1)).deviceId);
		assertTrue(copy.check());
	}
}
