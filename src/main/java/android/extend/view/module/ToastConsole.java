/*
 * Shows a string as a long toast with a custom view: a LinearLayout with the toast background,
 * holding one light-colored TextView sized from a dimension resource. ToastHelper positions it
 * bottom-center. Empty text or a missing application context shows nothing.
 */
package android.extend.view.module;

import android.algorithm.Maths;
import android.assist.Assert;
import android.framework.AppGlobals;
import android.framework.R;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** 
 * 吐司显示层级
 */
public final class ToastConsole {
    
    /**
     * 显示吐司内容
     * @param text
     */
    public static void show(String text) {
        if(Assert.notEmpty(text)) {
            LinearLayout layout = null;
            if (AppGlobals.sAppContext != null && Assert.notEmpty(text)) {

                // 显示的视图内容
                layout = new LinearLayout(
                        AppGlobals.sAppContext);
                layout.setBackgroundResource(R.drawable.toast_background);

                // 文本信息
                TextView textView = new TextView(AppGlobals.sAppContext);
                textView.setTextColor(0xfff0f0f0);
                // The size is passed as raw pixels, so the text view applies no further scaling to
                // the dimension value.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.getDimension(R.dimen.toast_text_size));
                textView.setText(text);
                LinearLayout.LayoutParams 
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                layout.addView(textView, params);
            }
            if(layout != null) {
                // Maths.dipInt(50f) sets the vertical offset that lifts the toast off the bottom
                // edge.
                ToastHelper.toastView(layout, Gravity.BOTTOM | Gravity.CENTER, 0, Maths.dipInt(50f), 0f,
                        0f, Toast.LENGTH_LONG);
            }
        }
        
    }
    
    /**
     * 显示吐司内容
     * @param resid
     * @param args
     */
    public static void show(int resid, Object...args) {
        // The resource string is a format pattern: with a "%1$d items" string and an argument of
        // 3, the toast shows "3 items".
        String text = String.format(AppGlobals.sAppContext.getString(resid), args);
        show(text);
    }

}
