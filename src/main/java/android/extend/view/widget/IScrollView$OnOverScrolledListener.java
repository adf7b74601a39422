package android.extend.view.widget;

import android.view.View;

/**
 * Callback for IScrollView over-scroll events, receiving the scrolling view.
 */
public interface IScrollView$OnOverScrolledListener {
	
	void onOverScrolled(View v, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
	
}
