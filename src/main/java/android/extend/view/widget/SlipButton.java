/*
 * A toggle view that handles its own clicks: each click flips the state, redraws, and reports the
 * new state with the stored tag to the listener. Its wanted size comes from the off background,
 * and drawing picks the on or off background and places a square knob at the left or right edge.
 */
package android.extend.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点一下在开与关之间切换，滑块在开时靠右、关时靠左，并通知监听者。
 */
public class SlipButton extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(String tag, boolean checkState);
	}

	/**
	 * All three stay null until setDrawableResources is called; measuring and drawing skip
	 * whichever is missing.
	 */
	private Drawable onBackground, offBackground, slipDot;
	private boolean checked;
	private String tag;
	private OnChangedListener listener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own click listener, so setting another click listener from outside stops
		// the toggling.
		setOnClickListener(this);
	}

	public void setDrawableResources(int onBackgroundId, int offBackgroundId, int slipDotId) {
		onBackground = getResources().getDrawable(onBackgroundId);
		offBackground = getResources().getDrawable(offBackgroundId);
		slipDot = getResources().getDrawable(slipDotId);
		requestLayout();
		invalidate();
	}

	public void setOnChangedListener(String tag, OnChangedListener listener) {
		this.tag = tag;
		this.listener = listener;
	}

	/** 设置状态，不通知监听者 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(tag, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable background = offBackground;
		// Without an off background, or one with no intrinsic size, the wanted size is 0, so the
		// view measures 0 unless the parent gives an exact size.
		int width = background != null && background.getIntrinsicWidth() > 0 ? background.getIntrinsicWidth() : 0;
		int height = background != null && background.getIntrinsicHeight() > 0 ? background.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable background = checked ? onBackground : offBackground;
		if (background != null) {
			background.setBounds(0, 0, getWidth(), getHeight());
			background.draw(canvas);
		}
		if (slipDot != null) {
			// The knob is a square as tall as the view: in a 100×40 view it spans x 60 to 100 when
			// on and 0 to 40 when off.
			int size = getHeight();
			int left = checked ? getWidth() - size : 0;
			slipDot.setBounds(left, 0, left + size, size);
			slipDot.draw(canvas);
		}
	}
}
