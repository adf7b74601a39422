/*
 * Plain View subclass with one helper that asks its direct parent to stop or resume intercepting
 * touch events, for example during a drag inside a scrolling container.
 */
package android.extend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class SuperView extends View
{
	public SuperView(Context context)
	{
		super(context);
	}

	public SuperView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SuperView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void requestParentDisallowIntercept(boolean disallow)
	{
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup)
		{
			// The request is sent only when the parent is a ViewGroup, which passes it on up its
			// own chain of parents.
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}
}
