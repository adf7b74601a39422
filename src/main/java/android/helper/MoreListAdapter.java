/*
 * Feeds MenuItem rows to an adapter view; loadEntities reads them from the raw resource
 * more_list_entity. The count stays zero until loadEntities runs, so no rows are requested before
 * then. getView inflates item_more_list only when no recycled row is given and caches the row's
 * child views in a ViewHolder stored as the view tag. Each row then shows either an arrow, when
 * hasNext is set, or a SlipButton switch set from switchOn.
 */
package android.helper;

import android.content.Context;
import android.extend.view.widget.SlipButton;
import android.framework.E;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.MenuItem;
import com.evtetec.balconyagri.entity.MoreListEntity;

import java.util.ArrayList;

/** 更多列表数据适配器 */
public final class MoreListAdapter extends BaseAdapter {
    private ArrayList entities;
    private Context context;

    public MoreListAdapter(Context context) {
        this.context = context;
    }

    /** 加载更多列表数据 */
    public void loadEntities() {
        // Replaces the whole list; rows already on screen refresh only after notifyDataSetChanged
        // is called.
        this.entities = ((MoreListEntity) E.getEntity(
                            MoreListEntity.class, R.raw.more_list_entity))
                        .items;
    }

    public int getCount() {
        return (null == entities) ? 0 : entities.size();
    }
    
    public Object getItem(int position) {
        return getEntityAt(position);
    }
    
    private MenuItem getEntityAt(int position) {
        // Guards only the unloaded case; position must lie within the loaded list.
        return (null == entities) ? null : (MenuItem) entities.get(position);
    }
    
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs shift when the list is reloaded in a
        // different order.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MenuItem entity = getEntityAt(position);
        
        // Child views are looked up once per inflated row; recycled rows reuse them from the tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_more_list, null);
            viewHolder = new ViewHolder(this);
            
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
            viewHolder.switchButton = (SlipButton) convertView.findViewById(R.id.btn_switch);
            // Drawables are set once at inflate time, since recycled rows keep them.
            viewHolder.switchButton.setDrawableResources(
                R.drawable.switch_bg_on, R.drawable.switch_bg, R.drawable.switch_dot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.titleView.setText(entity.title);
        viewHolder.subtitleView.setText(entity.subtitle);
        viewHolder.iconView.setImageDrawable(E.getDrawable(entity.icon));
        
        // Both branches set both visibilities, because a recycled row may come from the other kind
        // of item.
        if (entity.hasNext) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            // A fresh empty listener replaces whatever the row had from its previous use before
            // the checked state is set.
            viewHolder.switchButton.setOnChangedListener(null, 
                new SlipButton.OnChangedListener() {
                    public void OnChanged(String tag, boolean checkState) {
                    }
                });
            viewHolder.switchButton.setChecked(entity.switchOn);
        }
        
        return convertView;
    }
}
