/*
 * Stand-in for the Umeng push SDK's message handler type (not served).
 */
package com.umeng.message;

import android.helper.PushMessage;

public interface l {
	void a(PushMessage message);
}
