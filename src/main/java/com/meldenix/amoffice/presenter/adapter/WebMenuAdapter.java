/*
 * Supplies menu rows, each with a title, an icon, a divider and a red dot that shows when the
 * item's count is positive. Titles come from string resources. The quick-back entry is formatted
 * with the item's argument.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MenuItem2;

import java.util.List;

public class WebMenuAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<MenuItem2> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public WebMenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public MenuItem2 getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are found once per inflated row and kept in MenuViewHolder for later binds.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.webview_menuitem, null);

            ImageView iconView = (ImageView)convertView.findViewById(R.id.webview_menuiv);
            TextView titleView = (TextView)convertView.findViewById(R.id.webview_menutv);
            View dividerView = convertView.findViewById(R.id.divider_line);
            View redDotView = convertView.findViewById(R.id.tv_reddot);
            MenuViewHolder itemHolder = new MenuViewHolder();
            itemHolder.iconView = iconView;
            itemHolder.titleView = titleView;
            itemHolder.dividerView = dividerView;
            itemHolder.redDotView = redDotView;
            convertView.setTag(itemHolder);
        }
        MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
        MenuItem2 item = items.get(position);
        // Only the quick-back title is a format string, filled with getTitleArg; other titles are
        // set straight from their resource id.
        if(R.string.webv_quick_back == item.getTitleRes()){
            holder.titleView.setText(context.getString(item.getTitleRes(), item.getTitleArg()));
        }else {
            holder.titleView.setText(item.getTitleRes());
        }
        holder.iconView.setImageResource(item.getIconRes());

        // The last row hides its divider, so no line appears below the final entry.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // A zero or negative count hides the dot.
        if (item.getRedDotCount() > 0) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MenuViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View dividerView;
        private View redDotView;
    }

}
