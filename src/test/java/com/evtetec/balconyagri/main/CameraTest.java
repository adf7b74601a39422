/*
 * Opens, closes and reopens the camera live view on home for an account that has a camera. Frames
 * are compared by drawing the view into a 320×240 bitmap and comparing pixel arrays: a live view
 * keeps changing, and a closed one stays fixed. Two frames are saved as PNGs under target for
 * inspection. Each test gets its own server, and tearDown stops it.
 */
package com.evtetec.balconyagri.main;

import static com.evtetec.balconyagri.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.R;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xm.eye.preview.H264View;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private BalconyServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppRun.startServer();
		BalconyServer.Account account = server.addAccount("13800000010", "pw10", "小吴");
		// The flag must be set before sign-in, since home shows the camera button only for such
		// accounts.
		account.haveCamera = true;
		server.addDevice(account, "D701", "花架", "1");
		main = AppRun.home(account, "pw10");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Draws the view into a 320×240 ARGB bitmap, optionally saves it as a PNG, and returns the
	 * pixels row by row with stride 320, so row r starts at r*320.
	 */
	private static int[] shot(View view, String file) {
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		if (file != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (java.io.IOException e) {
				// The checked exception is wrapped because shot is also called inside
				// BooleanSupplier lambdas, which cannot throw checked exceptions.
				throw new java.io.UncheckedIOException(e);
			}
		}
		int[] pixels = new int[320 * 240];
		bitmap.getPixels(pixels, 0, 320, 0, 0, 320, 240);
		return pixels;
	}

	/** opens the live view and returns it once it shows frames */
	private H264View open(ViewGroup container) throws Exception {
		main.findViewById(R.id.btn_camera).performClick();
		// The click adds the video view as the container's second child.
		assertEquals(2, container.getChildCount());
		H264View video = (H264View) container.getChildAt(1);
		// Without layout the view has no size to draw at.
		video.layout(0, 0, 320, 240);
		shot(video, null);
		// Waits until the view's binit field turns true.
		waitFor(() -> video.binit);
		return video;
	}

	@Test
	public void theLiveViewShowsChangingFramesStopsAndReopens() throws Exception {
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_camera).getVisibility());
		ViewGroup container = (ViewGroup) main.findViewById(R.id.fl_show_camera);
		H264View video = open(container);
		int[] first = shot(video, "target/camera-1.png");
		// Frames are arriving once a later shot differs from the first.
		waitFor(() -> !Arrays.equals(first, shot(video, null)));
		shot(video, "target/camera-2.png");
		// A zero ARGB pixel is transparent black, so a non-zero top-left pixel shows the frame
		// drew something there.
		assertNotEquals(first[0], 0);

		main.findViewById(R.id.btn_camera).performClick();
		// The second click removes the video view from the container.
		assertEquals(0, container.getChildCount());
		int[] closed = shot(video, null);
		Thread.sleep(300);
		// Two shots taken 300 ms apart must match, so no frames arrive after closing.
		assertTrue(Arrays.equals(closed, shot(video, null)));

		// Reopening gives a fresh view, which must also show changing frames.
		H264View again = open(container);
		int[] reopened = shot(again, null);
		waitFor(() -> !Arrays.equals(reopened, shot(again, null)));
		// Leaves the live view closed before tearDown stops the server.
		main.findViewById(R.id.btn_camera).performClick();
	}
}
