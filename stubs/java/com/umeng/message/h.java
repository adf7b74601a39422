/*
 * Stand-in for the Umeng push SDK's agent (not served). Pushes arrive as local broadcasts with the
 * action ACTION_PUSH and the payload text in the extra EXTRA_CONTENT; each one reaches the message
 * handler on the main thread as a PushMessage.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.helper.PushMessage;
import android.support.v4.content.LocalBroadcastManager;

public class h {

	public static final String ACTION_PUSH = "com.umeng.message.PUSH";
	public static final String EXTRA_CONTENT = "content";

	private static h instance;
	private final Context context;
	private l handler;
	private boolean enabled;

	private h(Context context) {
		this.context = context.getApplicationContext();
	}

	/** the agent of this app */
	public static synchronized h a(Context context) {
		if (instance == null) {
			instance = new h(context);
		}
		return instance;
	}

	/** enables push: from now on pushes reach the message handler */
	public synchronized void h() {
		if (!enabled) {
			enabled = true;
			LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					PushMessage message = new PushMessage();
					message.content = intent.getStringExtra(EXTRA_CONTENT);
					if (handler != null) {
						handler.a(message);
					}
				}
			}, new IntentFilter(ACTION_PUSH));
		}
	}

	/** reports the app's start; the stand-in keeps no statistics */
	public void f() {
	}

	public void a(l messageHandler) {
		this.handler = messageHandler;
	}

	/** hands the device token to the registration callback */
	public void a(a registerCallback) {
		if (registerCallback != null) {
			registerCallback.a(n.d(context));
		}
	}
}
