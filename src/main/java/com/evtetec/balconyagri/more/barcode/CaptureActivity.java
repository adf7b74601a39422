/*
 * Reads a code from live camera frames and hands its text back to the caller. The camera is opened
 * in onResume and released in onPause. The preview starts only when both the camera and the
 * surface exist, so whichever of onResume or surfaceCreated comes second starts it. Once the
 * preview runs, autofocus repeats: each finished focus is forwarded to the handler as AUTO_FOCUS,
 * which focuses again. Every preview frame is decoded whole, and the first frame that decodes sets
 * the result and finishes the activity.
 */
package com.evtetec.balconyagri.more.barcode;

import android.assist.Log;
import android.content.Intent;
import android.framework.context.SuperActivity;
import android.hardware.Camera;
import android.helper.AutoFocusForwarder;
import android.helper.PointF;
import android.helper.PointCallback;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evtetec.balconyagri.app.GlobalState;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a code through the camera's preview frames and returns its text as key_scan_result.
 */
public class CaptureActivity extends SuperActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		PointCallback {

	/**
	 * The message code the forwarder posts to the handler once a focus finishes, and the one
	 * onPause removes.
	 */
	private static final int AUTO_FOCUS = 1;
	private static final String TAG = "CaptureActivity";

	/**
	 * One reader serves every frame; its hints are set once in onCreate and its state is reset
	 * after each decode attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final AutoFocusForwarder autoFocusForwarder = new AutoFocusForwarder();
	/**
	 * Null until surfaceCreated and again after surfaceDestroyed, so a preview is never pointed at
	 * a surface that is gone.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Non-null only between a successful open in onResume and the release in onPause; autoFocus
	 * and surfaceCreated test it for null.
	 */
	private Camera camera;

	/** focuses again each time the last focus has been forwarded */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AUTO_FOCUS) {
				autoFocus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With this hint the reader reports candidate points while it decodes, and each point is
		// passed to onResult as a PointF.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				onResult(new PointF(point.getX(), point.getY()));
			}
		});
		reader.setHints(hints);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		// The surface may be created before or after onResume runs, which is why both paths check
		// for the other's state.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// If the surface does not exist yet, surfaceCreated starts the preview once it
			// arrives.
			if (surfaceHolder != null) {
				startPreview();
			}
		} catch (Exception e) {
			// A failure here is only logged, and the screen stays without a preview.
			Log.e(TAG, e);
		}
	}

	@Override
	protected void onPause() {
		// Drops any refocus still queued, so the handler does not call autoFocus on a released
		// camera.
		handler.removeMessages(AUTO_FOCUS);
		if (camera != null) {
			// The callback is cleared before stopping, so no frame reaches onPreviewFrame during
			// release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Null marks the camera as released; a focus result forwarded late then reaches
			// autoFocus, which does nothing.
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Starts the focus loop that the handler then keeps going.
			autoFocus();
		} catch (Exception e) {
			Log.e(TAG, e);
		}
	}

	private void autoFocus() {
		if (camera != null) {
			// The target is set again before every focus, so each finished focus posts AUTO_FOCUS
			// and the handler calls this method again, until the camera is gone.
			autoFocusForwarder.setTarget(handler, AUTO_FOCUS);
			camera.autoFocus(autoFocusForwarder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	/** decodes the frame's luminance; a code found ends the scan with its text */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera on every frame, and the whole frame from 0,0 to width
		// by height is taken as the crop; false means no horizontal flip.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// The reader uses the hints set earlier; when a frame holds no code it throws a
			// ReaderException, so the lines below run only after a decode succeeds.
			String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("key_scan_result", text));
			// Finishing leads to onPause, which stops the preview and releases the camera.
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs after both a success and a miss, so nothing from one frame carries into the
			// next.
			reader.reset();
		}
	}

	/** a finder pattern seen in a frame */
	@Override
	public void onResult(PointF point) {
		// Candidate points are only logged; they do not change the scan.
		Log.d(TAG, "possible result point " + point);
	}
}
