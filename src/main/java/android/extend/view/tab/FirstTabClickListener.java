/*
 * On click, selects tab 0 of the widget unless it is already the selected one, so no repeat change
 * event fires.
 */
package android.extend.view.tab;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener
{

	final ITabWidget widget;
	
	FirstTabClickListener(ITabWidget tabWidget)
	{
		widget = tabWidget;
	}

	@Override
    public void onClick(View view)
    {
		if (widget.position != 0)
		{
		    widget.setSelection(0);
		}
    }

}
