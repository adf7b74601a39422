package com.example.jnetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void logsInPrintsTheDeviceInfoPlaysAndCloses() {
		MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			sample.findViewById(R.id.login).performClick();
		} finally {
			System.setOut(out);
		}
		assertTrue(sample.miPlayhandle > 0);
		assertEquals("ID:" + sample.miPlayhandle + "\nsoftwareversion:stand-in 1.0\nHardWareVersion:stand-in camera\nChanNum:1\nyear:"
				+ Calendar.getInstance().get(Calendar.YEAR) + "\n", printed.toString());

		sample.findViewById(R.id.close).performClick();
		// the handle is closed: the camera no longer plays it
		assertEquals(-1, sample.mJni.startRealPlay(sample.miPlayhandle, 0));
	}
}
