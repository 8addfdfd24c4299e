/*
 * Feeds a list of TailBean items to an Android adapter view, inflating one icon-and-text button
 * layout per row and reusing rows through a ViewHolder2 kept in the row's tag. Each row shows the
 * bean's text in the bean's color, falling back to a fixed resource color, and shows the icon only
 * after Glide has loaded it.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.meltara.zh.yst.R;

import java.util.List;

public class TailAdapter extends BaseAdapter {
    private List<TailBean> tails;
    private Context context;

    public TailAdapter(List<TailBean> tails, Context context) {
        this.tails = tails;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter reports no rows instead of failing.
        return tails != null ? tails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflated with a null parent, so layout-root attributes that need a parent are not
            // applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.btngridadapters_button, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.func_btn_icon);
            holder.text = (TextView) convertView.findViewById(R.id.func_btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        TailBean tail = tails.get(position);
        // Hides the icon and clears any pending Glide request first, so a recycled row never keeps
        // the previous item's image or receives its late load.
        holder.icon.setVisibility(View.GONE);
        Glide.clear(holder.icon);
        // With an empty or null icon the icon stays hidden; otherwise it turns visible only when
        // the load succeeds and is hidden again if the load fails.
        if (!TextUtils.isEmpty(tail.getIcon())) {
            Glide.with(context).load(tail.getIcon()).into(new GlideDrawableImageViewTarget(holder.icon) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    view.setVisibility(View.GONE);
                }
            });
        }
        holder.text.setText(tail.getText());
        // Context.getColor exists from API 23 on; older devices read the same fallback color
        // through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.text.setTextColor(tail.getColor(context.getColor(R.color.text_black_383838)));
        } else {
            holder.text.setTextColor(tail.getColor(context.getResources().getColor(R.color.text_black_383838)));
        }
        return convertView;
    }

    private static class ViewHolder2 {
        TextView text;
        ImageView icon;
    }
}
