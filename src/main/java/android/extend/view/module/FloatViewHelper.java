/*
 * Wraps one view in a system-alert overlay window through the application's WindowManager. The
 * constructor fills a LayoutParams that is RGBA_8888, centered and WRAP_CONTENT, and
 * createFloatViewHelper then overwrites its size. show() and hide() add and remove the view, and
 * the shown flag records whether it is attached. Because updateViewLayout needs an attached view,
 * layout changes reach the window only while shown. destroy() nulls the manager, params and view,
 * after which every instance method falls through its null checks.
 */
package android.extend.view.module;

import android.assist.Log;
import android.content.Context;
import android.framework.AppGlobals;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 实现悬浮窗口帮助类
 */
public class FloatViewHelper {
    private boolean shown;

    private int layoutWidth = WindowManager.LayoutParams.WRAP_CONTENT;

    private int layoutHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    private View view;

    private Context context = AppGlobals.sAppContext;

    private WindowManager windowManager;

    /**
     * Callers can edit this directly, but changes reach the window only through show() or
     * invalidate().
     */
    public WindowManager.LayoutParams layoutParams;

    private FloatViewHelper(View v) {
        view = v;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (layoutParams != null) {
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // NOT_FOCUSABLE leaves key input with the window beneath; NOT_TOUCH_MODAL passes
            // touches outside this window to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = layoutWidth;
            layoutParams.height = layoutHeight;
        }
    }

    public static FloatViewHelper createFloatViewHelper(View view, int width, int height) {
        FloatViewHelper helper = new FloatViewHelper(view);
        // Only the params get the size; layoutWidth and layoutHeight stay WRAP_CONTENT until
        // setLayoutParams is called.
        helper.layoutParams.width = width;
        helper.layoutParams.height = height;
        return helper;
    }

    public void setLayoutParams(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
        if (layoutParams != null && view != null) {
            layoutParams.width = layoutWidth;
            layoutParams.height = layoutHeight;
            // 只有已添加到窗口的视图才能更新布局
            if (shown) {
                windowManager.updateViewLayout(view, layoutParams);
            }
        }
    }

    public FloatViewHelper show() {
        if (!shown && windowManager != null && view != null) {
            try {
                windowManager.addView(view, layoutParams);
                // Only a window that was added counts as shown, so a failed show() can be retried.
                shown = true;
            } catch (Exception e) {
                Log.v("FloatViewHelper", e);
            }
        }
        return this;
    }

    public FloatViewHelper hide() {
        if (shown && windowManager != null && view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                Log.v("FloatViewHelper", e);
            }
            // Unlike show(), this clears shown even when removeView throws, so a later show()
            // tries addView again.
            shown = false;
        }
        return this;
    }

    public FloatViewHelper setGravity(int gravity) {
        if (layoutParams != null) {
            layoutParams.gravity = gravity;
        }
        return this;
    }

    public FloatViewHelper invalidate() {
        if (shown && layoutParams != null && view != null) {
            windowManager.updateViewLayout(view, layoutParams);
        }
        return this;
    }

    public void destroy() {
        if (windowManager != null && view != null) {
            try {
                // Removal is attempted whatever shown says; removing a view that was never added
                // throws, and the exception is only logged.
                windowManager.removeView(view);
            } catch (Exception e) {
                Log.e("FloatViewHelper", e);
            }
        }
        windowManager = null;
        layoutParams = null;
        view = null;
    }
}
