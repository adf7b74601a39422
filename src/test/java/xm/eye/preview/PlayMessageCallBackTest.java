/*
 * Checks how PlayMessageCallBack.OnMessage limits the frames left in an H264View's queuePlay, for
 * frames flagged valid and for frames not flagged, and that a paused stream queues again once that
 * queue is empty.
 */
package xm.eye.preview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayMessageCallBackTest {

	/**
	 * Each call builds its own view and callback, so the two assertions never share a queue; it
	 * sends the same five-byte frame the given number of times and returns the queue length.
	 */
	private static int queued(boolean valid, int frames) {
		H264View view = new H264View(RuntimeEnvironment.getApplication());
		PlayMessageCallBack callback = new PlayMessageCallBack(view);
		for (int i = 0; i < frames; i++) {
			callback.OnMessage(new byte[] { 0, 0, 0, 1, 0x65 }, 5, valid, 0, (short) 0, (short) 0);
		}
		return view.queuePlay.size();
	}

	@Test
	public void aBacklogOfFramesIsCapped() {
		// valid data queues up to 120 frames; other data pauses once 80 wait
		assertEquals(120, queued(true, 200));
		assertEquals(81, queued(false, 200));
	}

	@Test
	public void aPausedLiveStreamQueuesAgainOnceTheBacklogDrains() {
		H264View view = new H264View(RuntimeEnvironment.getApplication());
		PlayMessageCallBack callback = new PlayMessageCallBack(view);
		for (int i = 0; i < 90; i++) {
			callback.OnMessage(new byte[] { 0, 0, 0, 1, 0x65 }, 5, false, 0, (short) 0, (short) 0);
		}
		// After 90 unflagged frames the stream is paused; emptying the queue plays the part of the
		// player draining it, and the next unflagged frame must then be queued again.
		view.queuePlay.clear();
		callback.OnMessage(new byte[] { 0, 0, 0, 1, 0x65 }, 5, false, 0, (short) 0, (short) 0);
		assertEquals(1, view.queuePlay.size());
	}
}
