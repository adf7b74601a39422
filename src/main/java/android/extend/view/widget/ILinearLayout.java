/*
 * A LinearLayout that lets outside code take over touch interception and observe pressed-state
 * changes pushed down to its children. Each hook holds a single listener that replaces the
 * previous one, and passing null removes it.
 */
package android.extend.view.widget;

import android.content.Context;
import android.extend.view.OnDispatchSetPressedListener;
import android.extend.view.OnInterceptTouchListener;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ILinearLayout extends LinearLayout {
	
	public ILinearLayout(Context context) {
		super(context);
	}

	public ILinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setColorFilter(ColorFilter colorFilter) {
		
	}
	
	private OnInterceptTouchListener mInterceptTouchListener;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A listener that returns true steals the gesture from the children. Otherwise the default
		// LinearLayout interception decides.
		if (mInterceptTouchListener != null && mInterceptTouchListener.onInterceptTouchEvent(event)) {
			return true;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}
	
	public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
		mInterceptTouchListener = listener;
	}
	
	private OnDispatchSetPressedListener mDispatchSetPressedListener;
	
	public void setOnDispatchSetPressedListener(OnDispatchSetPressedListener listener) {
		mDispatchSetPressedListener = listener;
	}
	
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// The super call runs first, so the children already hold the new pressed state when the
		// listener is notified.
		super.dispatchSetPressed(pressed);
		if (mDispatchSetPressedListener != null) {
			mDispatchSetPressedListener.onDispatchSetPressed(this, pressed);
		}
	}

}
