/*
 * When tapped, moves the widget's selection to tab 1, but only if tab 1 is not already selected.
 */
package android.extend.view.tab;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener
{

	final ITabWidget widget;
	SecondTabClickListener(ITabWidget tabWidget)
	{
		widget = tabWidget;
	}
	
	@Override
    public void onClick(View view)
    {
		if (widget.position != 1)
		{
		    widget.setSelection(1);
		}
    }

}
