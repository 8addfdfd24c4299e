/*
 * Shows a list of ConfigDataBean entries, each as a name label and an image that Glide loads from
 * the entry's image URL, with a placeholder shown until the image arrives.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;

public class BizConfigAdapter extends BaseAdapter {

    private List<ConfigDataBean> configs;
    private Context context;

    public BizConfigAdapter(Context context, List<ConfigDataBean> configs) {
        this.configs = configs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Assumes configs is non-null; a null list throws here.
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigDataBean cdb = configs.get(position);
        // Each call inflates a fresh row and ignores convertView, so there is no holder to
        // restore.
        convertView = View.inflate(context, R.layout.item_bdvoice_biz, null);
        TextView nameView = (TextView) convertView
                .findViewById(R.id.tv_item_listview_bdvoice_biz);
        nameView.setText(configs.get(position).getName());
        ImageView view = (ImageView) convertView
                .findViewById(R.id.imageview_item_listview_bdvoice_biz);
        loadImage(cdb, view);
        return convertView;
    }

    private void loadImage(ConfigDataBean cdb, ImageView view) {
        // Clearing first cancels any earlier Glide request bound to this view. SOURCE caching
        // keeps the original downloaded data on disk, so the image can be decoded again without
        // refetching it.
        Glide.clear(view);
        Glide.with(context)
                .load(cdb.getImageUrl())
                .placeholder(R.drawable.default_config_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public void setConfigs(List<ConfigDataBean> configs) {
        // Replaces the list reference without notifying; the caller must call notifyDataSetChanged
        // for the ListView to redraw with the new entries.
        this.configs = configs;
    }

}
