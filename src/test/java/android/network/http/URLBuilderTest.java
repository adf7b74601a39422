package android.network.http;

import static org.junit.Assert.assertEquals;

import android.assist.ClazzLoader;
import android.framework.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class URLBuilderTest {

	@Before
	public void setUp() {
		// Robolectric makes a new application for each test, so the global context is set again
		// every time.
		AppGlobals.sAppContext = RuntimeEnvironment.getApplication();
		// a sign-in of an earlier test leaves its uid and sid on every URL
		((java.util.List) ClazzLoader.getFieldValue(URLBuilder.class, "generalMetas")).clear();
	}

	@Test
	public void buildsBasePathMethodAndEncodedParameters() {
		String url = URLBuilder.create().path("login.sp").action("userLogin")
				.append("user", "138 0000").append("count", 3).append("ip", "").toURL();
		// The space is encoded as "+", the int becomes its decimal text, and an empty value keeps
		// its key with nothing after "=".
		assertEquals("http://127.0.0.1:18080/login.sp?method=userLogin&user=138+0000&count=3&ip=", url);
	}

	@Test
	public void generalMetasGoOnEveryLaterURLAndAreReplacedByKey() {
		URLBuilder.setGeneralMeta("uid", "u1", true);
		URLBuilder.setGeneralMeta("sid", "s1", true);
		// Setting uid again replaces its value but puts it after sid, so a replaced key moves to
		// the end of the general ones.
		URLBuilder.setGeneralMeta("uid", "u2", true);
		assertEquals("http://127.0.0.1:18080/user.sp?method=getUserInfo&sid=s1&uid=u2",
				URLBuilder.create().path("user.sp").action("getUserInfo").toURL());
		// a parameter of the URL itself wins over a general one of the same key
		assertEquals("http://127.0.0.1:18080/user.sp?method=x&uid=mine&sid=s1",
				URLBuilder.create().path("user.sp").action("x").append("uid", "mine").toURL());
	}
}
