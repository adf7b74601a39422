/*
 * A Scroller that replaces any caller-supplied duration with the one stored by setDuration. Every
 * scroll started through either startScroll overload therefore takes the same time, which is zero
 * until set.
 */
package android.extend.view.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	private int duration = 0;
	
	public FixedSpeedScroller(Context context) {
		super(context);
	}
	
	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	public void setDuration(int time) {
		duration = time;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is discarded in favour of the stored field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

}
