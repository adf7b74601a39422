/*
 * Checks the jnetsdk sample screen: logging in prints the device info to System.out and starts
 * playback, and closing stops frames from reaching the SDK callback. The output is captured by
 * swapping System.out during the login and restoring it in finally, so later output still reaches
 * the console even if the wait fails.
 */
package com.example.jnetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.balconyagri.AppRun;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void logsInPrintsTheDeviceInfoPlaysAndCloses() throws Exception {
		MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			sample.findViewById(R.id.login).performClick();
			// the login runs on its own thread, which then starts the view playing
			AppRun.waitFor(() -> android.assist.ClazzLoader.getFieldValue(sample.view, "timer") != null);
		} finally {
			System.setOut(out);
		}
		assertTrue(sample.miPlayhandle > 0);
		// The printed block contains the play handle and the current year, so the expected text is
		// built from those values.
		assertEquals("ID:" + sample.miPlayhandle + "\nsoftwareversion:stand-in 1.0\nHardWareVersion:stand-in camera\nChanNum:1\nyear:"
				+ Calendar.getInstance().get(Calendar.YEAR) + "\n", printed.toString());

		// frames reach the SDK's callback until the sample closes its handle
		AtomicInteger frames = new AtomicInteger();
		// The test's callback replaces the sample's and counts each frame it receives.
		sample.mJni.SetMessageCallBack((data, len, valid, rate, width, height) -> frames.incrementAndGet());
		AppRun.waitFor(() -> frames.get() > 0);
		sample.findViewById(R.id.close).performClick();
		// The frame count taken at close must not grow over the next 300 ms.
		int closed = frames.get();
		Thread.sleep(300);
		assertEquals(closed, frames.get());
	}
}
