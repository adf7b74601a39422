/*
 * Forwards a camera auto-focus result to the Handler chosen through setTarget, posting the stored
 * message code with the boxed success flag 1500 ms later.
 */
package android.helper;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusForwarder implements Camera.AutoFocusCallback {
    private static final String logTag = AutoFocusForwarder.class.getSimpleName();
    private Handler handler;
    private int messageCode;

    public AutoFocusForwarder() {
    }

    public final void setTarget(Handler h, int msg) {
        handler = h;
        messageCode = msg;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Handler handler2 = handler;
            Message message = handler2.obtainMessage(messageCode, Boolean.valueOf(success));
            handler2.sendMessageDelayed(message, 1500L);
            // Dropping the handler makes each setTarget serve a single callback, and later results
            // reach the log line until setTarget is called again.
            handler = null;
            return;
        }
        Log.d(logTag, "Got auto-focus callback, but no handler for it");
    }
}
