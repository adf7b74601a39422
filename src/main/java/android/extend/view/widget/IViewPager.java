/*
 * A ViewPager subclass whose constructors pass straight to ViewPager. It declares fields for the
 * last touch position and travelled distance but overrides no behaviour.
 */
package android.extend.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IViewPager extends ViewPager {
	
	private float xLast = 0;
	private float yLast = 0;
    private float xDistance;
    private float yDistance;
    
    public IViewPager(Context context) {
		super(context);
	}

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
