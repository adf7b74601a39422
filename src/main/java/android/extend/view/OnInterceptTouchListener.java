/*
 * Callback that decides, from a MotionEvent, whether to intercept a touch.
 */
package android.extend.view;

import android.view.MotionEvent;

public interface OnInterceptTouchListener
{
	boolean onInterceptTouchEvent(MotionEvent event);
}
