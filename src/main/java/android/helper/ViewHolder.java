/*
 * Caches one MoreListAdapter row's child views so getView finds them once and then reuses them
 * from the view tag.
 */
package android.helper;

import android.extend.view.widget.SlipButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final MoreListAdapter adapter;
    ImageView arrowView;
    ImageView iconView;
    SlipButton switchButton;
    TextView subtitleView;
    TextView titleView;

    ViewHolder(MoreListAdapter adapter) {
        this.adapter = adapter;
    }
}
