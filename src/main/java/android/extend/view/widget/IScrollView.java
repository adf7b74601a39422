/*
 * A ScrollView that reports each over-scroll to one optional listener after the default handling.
 * The listener receives the view, the new scroll offsets and whether each axis was clamped at an
 * edge.
 */
package android.extend.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class IScrollView extends ScrollView {
	
	private OnOverScrolledListener mOnOverScrolledListener;
	
	public IScrollView(Context context) {
		super(context);
		mOnOverScrolledListener = null;
	}

	public IScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOnOverScrolledListener = null;
	}

	public IScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mOnOverScrolledListener = null;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// The super call runs first, so the scroll position is already applied when the listener
		// sees it.
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (mOnOverScrolledListener != null) {
			mOnOverScrolledListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
		}
	}
	
	public void setOnOverScrolledListener(OnOverScrolledListener l) {
		mOnOverScrolledListener = l;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Receives the scrolled view, both scroll offsets and a clamp flag for each axis.
	 */
	public interface OnOverScrolledListener {
	
		void onOverScrolled(View v, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
	
	}
}
