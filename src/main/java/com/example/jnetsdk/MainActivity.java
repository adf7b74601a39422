/*
 * Demo screen for the native SDK. The login button logs in on a background thread, stores the
 * returned handle in miPlayhandle and passes mdevinfo to be filled with device details. It then
 * registers the data callback, prints the details and starts H264View playback. The close button
 * stops real play for that handle, and onDestroy gives the handle to the view. miPlayhandle is
 * volatile because the worker thread writes it and the UI thread reads it.
 */
package com.example.jnetsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import xm.eye.preview.H264View;

public class MainActivity extends Activity {

	private Button mLoginBtn;
	private Button mCloseBtn;
	Jni mJni = null;
	H264View view;
	private Handler mHandler = null;
	public devinfo mdevinfo;
	volatile int miPlayhandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mLoginBtn = (Button) findViewById(R.id.login);
		mCloseBtn = (Button) findViewById(R.id.close);
		view = new H264View(this);
		mJni = Jni.getInstance();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					msg.getData();
					break;
				default:
					break;
				}
			}
		};
		mdevinfo = new devinfo();
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login waits on the network, so it runs off the UI thread.
				new Thread() {
					@Override
					public void run() {
						// Only a positive handle is treated as a live session, both here and in
						// the close listener.
						miPlayhandle = mJni.libnetsdk("192.168.0.10", (short) 34567, "admin", "", mdevinfo, null);
						if (miPlayhandle > 0) {
							System.out.println("ID:" + miPlayhandle);
							mJni.setDataCallback(miPlayhandle);
						}
						if (mdevinfo != null) {
							System.out.println("softwareversion:" + mdevinfo.SoftWareVersion);
							System.out.println("HardWareVersion:" + mdevinfo.HardWareVersion);
							System.out.println("ChanNum:" + mdevinfo.ChanNum);
							System.out.println("year:" + mdevinfo.sysTime.year);
							view.PlayVideo();

						}
					}
				}.start();
			}
		});
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mJni != null && miPlayhandle > 0) {
					mJni.stopRealPlay(miPlayhandle);
				}
			}

		});
	}

	@Override
	protected void onDestroy() {
		if (view != null)
			view.OnDestroy(miPlayhandle);
		super.onDestroy();
	}
}
