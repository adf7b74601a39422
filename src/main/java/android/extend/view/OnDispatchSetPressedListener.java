/*
 * Callback that receives a child view and its new pressed state.
 */
package android.extend.view;

import android.view.View;

public interface OnDispatchSetPressedListener
{
	void onDispatchSetPressed(View child, boolean pressed);
}
