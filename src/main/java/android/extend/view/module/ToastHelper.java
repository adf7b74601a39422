/*
 * Shows custom toast views on the main thread through a lazily created main-looper Handler; the
 * toast last shown is kept in shared static state so each new one cancels it first.
 */
package android.extend.view.module;

import android.framework.AppGlobals;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * 吐司：在主线程中显示，任何线程都可调用；新的吐司替换正在显示的。
 */
public final class ToastHelper {

    private static Handler handler;
    private static Toast current;

    private ToastHelper() {
    }

    public static void initHelper() {
        // Lazy, so toastView works even if initHelper was not called at startup.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void toastView(final View view, final int gravity, final int xOffset, final int yOffset,
            final float horizontalMargin, final float verticalMargin, final int duration) {
        initHelper();
        // Posting moves Toast creation and every use of the shared current field onto the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                // Built from the application context, so AppGlobals.sAppContext must be set before
                // the first toast runs.
                current = new Toast(AppGlobals.sAppContext);
                current.setView(view);
                current.setGravity(gravity, xOffset, yOffset);
                current.setMargin(horizontalMargin, verticalMargin);
                current.setDuration(duration);
                current.show();
            }
        });
    }
}
