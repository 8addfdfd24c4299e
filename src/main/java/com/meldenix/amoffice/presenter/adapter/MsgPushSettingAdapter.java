/*
 * Lists apps for message push settings. Each row shows a name, an icon loaded with Glide, and
 * either an arrow or an on/off switch image. Rows whose channel is non-empty show the arrow; the
 * others show the switch, drawn on only when isEnabled returns Y.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MsgPushSettingAdapter extends BaseAdapter {

    private List<AppInfoBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * items ends up as the argument itself, held by reference.
     */
    public MsgPushSettingAdapter(Context context, List<AppInfoBean> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfoBean item = (AppInfoBean) getItem(position);

        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflating against parent without attaching keeps the layout params from the row XML.
            convertView = inflater.inflate(R.layout.view_msg_push_setting_item, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_enter);
            holder.switchView = (ImageView) convertView.findViewById(R.id.iv_switch);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // An empty or null name clears the text, so a recycled row does not keep the previous
        // app's name.
        if (TextUtils.isEmpty(item.getAppName())) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText(item.getAppName());
        }

        // The icon source is the value of getAppVersion; the default image shows until it loads,
        // and the source data is cached on disk.
        Glide.with(context)
                .load(item.getAppVersion())
                .placeholder(R.drawable.default_config_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.iconView);
        // The two images are exclusive: a non-empty channel shows only the arrow, otherwise only
        // the switch.
        if (!TextUtils.isEmpty(item.getChannel())) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.VISIBLE);
            // Written as "Y".equals so that a null flag draws the off state.
            if ("Y".equals(item.isEnabled())) {
                holder.switchView.setImageResource(R.drawable.as_depo_on);
            } else {
                holder.switchView.setImageResource(R.drawable.as_depo_off);
            }
        }
        return convertView;
    }

    class ItemViewHolder {
        public ImageView iconView;
        public ImageView arrowView;
        public TextView nameView;
        public ImageView switchView;
    }
}
