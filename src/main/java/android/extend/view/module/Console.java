/*
 * Keeps one on-screen log window per process. getInstance() builds it lazily: the constructor
 * inflates the console layout and wraps it in a FloatViewHelper overlay a third of the screen wide
 * and half as tall, anchored bottom-right. append() and newLine() write into the scrolling text
 * view, and show() adds the overlay; all three are gated by IRuntime.isShowToConsole(). hide() and
 * destory() act whatever that flag says.
 */
package android.extend.view.module;

import android.framework.AppGlobals;
import android.framework.IRuntime;
import android.framework.R;
import android.framework.Shape;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在屏幕上输出日志
 */
public class Console {
    private static Console instance;

    private TextView logView;
    private SimpleDateFormat timeFormat;

    private View contentView;
    private FloatViewHelper floatViewHelper;
    private final int width;
    private final int height;

    private Console() {
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        contentView = AppGlobals.inflate(R.layout.console);
        final Shape shape = Shape.getShape();
        // With a 1080x1920 shape this gives a 360x960 window.
        width = shape.width / 3;
        height = shape.height / 2;
        floatViewHelper = FloatViewHelper.createFloatViewHelper(contentView, width, height);
        // The overlay is not added yet, so this only stores the gravity; it takes effect when
        // show() first adds the view.
        floatViewHelper.setGravity(Gravity.BOTTOM | Gravity.RIGHT).invalidate();
        logView = (TextView)contentView.findViewById(R.id.console_text);
        // Lets the text scroll inside the fixed-size window as lines accumulate.
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Removes the window and drops the cached instance, so getInstance() afterwards builds a new
     * console.
     */
    public void destory() {
        if (floatViewHelper != null) {
            floatViewHelper.destroy();
        }
        instance = null;
    }

    public static Console getInstance() {
        if (instance == null) {
            instance = new Console();
        }
        return instance;
    }

    /**
     * 显示消息窗体
     */
    public Console show() {
        // With console output switched off, the window is never added, but hide() can still remove
        // it.
        if(IRuntime.isShowToConsole() && floatViewHelper != null)
            floatViewHelper.show();
        return this;
    }

    /**
     * 隐藏消息窗体
     */
    public Console hide() {
        if (floatViewHelper != null)
            floatViewHelper.hide();
        return this;
    }

    public Console append(String text) {
        if(IRuntime.isShowToConsole()) {
            if (logView != null) {
                String time = "";
                if (timeFormat != null) {
                    // Each entry reads like "[09:15:02.347]: text" and ends with the newline that
                    // newLine() appends below.
                    time = timeFormat.format(new Date(System.currentTimeMillis()));
                }
                logView.append(String.format("[%1$s]: %2$s", time, text));
            }
            newLine();
        }
        return this;
    }

    public Console newLine() {
        if(IRuntime.isShowToConsole()) {
            if (logView != null) {
                logView.append("\n");
            }
        }
        return this;
    }
}
