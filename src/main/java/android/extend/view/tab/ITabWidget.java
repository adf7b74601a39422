/*
 * Shows two text labels side by side as a two-option switch. The selected label gets the selected
 * color and background; the other gets the unselected color and no background. Taps go through
 * FirstTabClickListener and SecondTabClickListener, which call setSelection only when the tapped
 * label is not already selected, and setSelection then restyles both labels and notifies the
 * OnTabChangedListener.
 */
package android.extend.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ITabWidget extends LinearLayout
{

    private TextView tv1;
    private TextView tv2;
    private int unselectedColor = 0XFF000000;
    private int selectedColor = 0XFFFFFFFF;
    private Drawable selectedBg;
    private OnTabChangedListener listener;
    
    /**
     * -1 means no label has been chosen yet; the click listeners compare it with their own index
     * to skip repeat taps.
     */
    int position = -1;

    public ITabWidget(Context context)
    {
	super(context);
	initViews(context);
    }

    public ITabWidget(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	initViews(context);
    }

    private void initViews(Context context)
    {
	setGravity(Gravity.CENTER_VERTICAL);

	// Both labels use these params with weight 1, so they split the width equally.
	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
		LayoutParams.WRAP_CONTENT, 1.0f);

	tv1 = new TextView(context);
	tv1.setGravity(Gravity.CENTER);
	tv1.setOnClickListener(new FirstTabClickListener(this));
	addView(tv1, params);

	tv2 = new TextView(context);
	tv2.setGravity(Gravity.CENTER);
	tv2.setOnClickListener(new SecondTabClickListener(this));
	addView(tv2, params);
    }

    /**
     * @param tv1Text
     * @param tv2Text
     * @param unselectedColor unselected color
     * @param selectedColor selected color
     */
    public void initRes(float textSize, String tv1Text, String tv2Text, int unselectedColor, int selectedColor,
	    Drawable bg, Drawable selectedBg)
    {
	// Both labels are made as wide as the selected background, so selectedBg must not be null.
	int width = selectedBg.getIntrinsicWidth();
	tv1.setText(tv1Text);
	tv1.setWidth(width);
	tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	tv2.setText(tv2Text);
	tv2.setWidth(width);
	tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	this.unselectedColor = unselectedColor;
	this.selectedColor = selectedColor;

	setBackgroundDrawable(bg);
	this.selectedBg = selectedBg;
	// Label 1 is drawn as selected, but position stays -1, so a first tap on it still calls
	// setSelection(0) and fires the listener.
	tv1.setTextColor(selectedColor);
	tv1.setBackgroundDrawable(this.selectedBg);
	tv2.setTextColor(unselectedColor);
	tv2.setBackgroundDrawable(null);
    }

    public int getCurrentSelection()
    {
	return position;
    }

    public void setSelection(int position)
    {
	this.position = position;

	// Only 0 and 1 change the look; other values are stored but leave both labels as they were.
	if (position == 0)
	{
	    tv1.setTextColor(selectedColor);
	    tv1.setBackgroundDrawable(selectedBg);
	    tv2.setTextColor(unselectedColor);
	    tv2.setBackgroundDrawable(null);
	}
	else if (position == 1)
	{
	    tv2.setTextColor(selectedColor);
	    tv2.setBackgroundDrawable(selectedBg);
	    tv1.setTextColor(unselectedColor);
	    tv1.setBackgroundDrawable(null);
	}

	// Called on every setSelection with a value of 0 or more, even when it equals the current one;
	// only the click listeners filter out repeats.
	if (listener != null && position >= 0)
	{
	    listener.onChanged(position);
	}
    }

    public void setOnTabChangedListener(OnTabChangedListener l)
    {
	listener = l;
    }

    public interface OnTabChangedListener
    {
	void onChanged(int position);
    }

}
