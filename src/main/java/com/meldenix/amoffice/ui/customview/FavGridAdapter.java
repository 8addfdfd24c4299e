/*
 * Feeds one page of a paged favourites grid. All items are kept in one list, and each page shows a
 * slice of 8 items in portrait or 10 in landscape, chosen from the current display size. Counts
 * and items are re-sliced on every call, so setItems takes effect on the next refresh. Each cell
 * shows an icon loaded through Glide, a name, an optional description and an unread badge. A
 * delete button appears only in edit mode for removable items and passes the page and position
 * back to the pager.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import app.data.ApplicationData;

import java.util.HashMap;
import java.util.List;

public class FavGridAdapter extends BaseAdapter {
    private Context context;
    private List<ConfigDataBean> allItems;
    /**
     * Slice of allItems for currentPage, as a subList view. It is refreshed by getCount, getItem
     * and setItems.
     */
    private List<ConfigDataBean> pageItems;
    private DisplayMetrics metrics;
    private boolean editMode = false;
    private int currentPage;
    /**
     * Items whose ids are in this map are fixed entries and never get a delete button; null means
     * none are fixed.
     */
    private HashMap<String, ConfigDataBean> configMap;
    private FavFuncViewPager pager;

    public FavGridAdapter(Context context, List<ConfigDataBean> pageItems, int currentPage, FavFuncViewPager pager) {
        this.context = context;
        allItems = pageItems;
        // Slicing runs before currentPage is assigned, but getPageItems uses its parameter, so the
        // field still being 0 does not matter.
        this.pageItems = getPageItems(currentPage);
        this.currentPage = currentPage;
        metrics = context.getResources().getDisplayMetrics();

        //获取固定访问配置项
        configMap = ApplicationData.getInstance().getStableConfig(this.context);
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // Re-slicing here keeps the count in step with allItems and the current orientation.
        pageItems = getPageItems(currentPage);
        return pageItems != null ? pageItems.size() : 0;
    }

    /**
     * Returns null when allItems is null or currentPage is out of range.
     */
    public List<ConfigDataBean> getPageItems(int currentPage) {
        List<ConfigDataBean> mPageItems = null;

        if (allItems != null) {
            // 10 items per page in landscape, 8 in portrait
            if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {

                // Ceiling division: 23 items in landscape give 2 full pages and a remainder of 3,
                // so 3 pages.
                int totalPageSize = allItems.size() / 10;
                if (allItems.size() % 10 > 0) {
                    totalPageSize += 1;
                }
                if (currentPage >= 0 && currentPage < totalPageSize) {
                    if (currentPage == totalPageSize - 1) {
                        // The last page ends at allItems.size(): with 23 items, page 2 in
                        // landscape is subList(20, 23).
                        int size = allItems.size() - (currentPage * 10);
                        mPageItems = allItems.subList(currentPage * 10,
                                size + currentPage * 10);
                    } else {
                        mPageItems = allItems.subList(currentPage * 10,
                                (currentPage + 1) * 10);
                    }
                }
            } else {

                // Portrait uses the same scheme: 23 items give 3 pages, and the last is
                // subList(16, 23).
                int totalPageSize = allItems.size() / 8;
                if (allItems.size() % 8 > 0) {
                    totalPageSize += 1;
                }
                if (currentPage >= 0 && currentPage < totalPageSize) {
                    if (currentPage == totalPageSize - 1) {
                        int size = allItems.size() - (currentPage * 8);
                        mPageItems = allItems.subList(currentPage * 8,
                                size + currentPage * 8);
                    } else {
                        mPageItems = allItems.subList(currentPage * 8,
                                (currentPage + 1) * 8);
                    }
                }
            }
        }
        return mPageItems;
    }


    @Override
    public Object getItem(int position) {
        pageItems = getPageItems(currentPage);
        // A missing page or an out-of-range position yields null.
        return pageItems != null && position >= 0 && position < pageItems.size() ? pageItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fav_grid, parent, false);
            holder = new ViewHolder2();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_grid);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_item_grid_name);
            holder.badgeView = (TextView)convertView.findViewById(R.id.unread_msg_number_itemofGV);
            holder.descView = (TextView)convertView.findViewById(R.id.tv_item_grid_des);
            holder.deleteContainer = (FrameLayout)convertView.findViewById(R.id.rl_iv_item_grid_del);

            FrameLayout.LayoutParams iconParams;
            // Icons are a third of a cell side. In portrait a 1080-pixel-wide screen gives
            // 1080/4/3 = 90 px; landscape uses the height divided by 5 and then by 3.
            if (metrics.widthPixels < metrics.heightPixels) {
                iconParams = new FrameLayout.LayoutParams(
                        metrics.widthPixels / 4 / 3,
                        metrics.widthPixels / 4 / 3);
            } else {
                iconParams = new FrameLayout.LayoutParams(
                        metrics.heightPixels / 5 / 3,
                        metrics.heightPixels / 5 / 3);
            }
            int padding = context.getResources().getDimensionPixelSize(R.dimen.middle_padding);
            iconParams.setMargins(padding, padding, padding, 0);

            holder.icon.setLayoutParams(iconParams);
            int itemHeigth = context.getResources().getDimensionPixelSize(R.dimen.dp160);
            AbsListView.LayoutParams params;

            // Cells are a quarter of the width in portrait and a fifth in landscape, in step with
            // the 8 and 10 items per page. Sizes are set only at inflation, so recycled views keep
            // them.
            if (metrics.widthPixels < metrics.heightPixels) {
                params = new AbsListView.LayoutParams(metrics.widthPixels / 4, itemHeigth / 2);
            } else {
                params = new AbsListView.LayoutParams(metrics.widthPixels / 5, itemHeigth / 2);
            }
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final ConfigDataBean item = (ConfigDataBean) getItem(position);
        // The listener is set again on every bind, so a recycled view deletes its current position
        // rather than the one it was first built for.
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除自定义模块
                pager.delItem(currentPage, position);
            }
        });
        // Real items clear their update flag and let the activity draw the badge, which requires
        // the context to be a ContainerActivity. The add tile shows no badge.
        if (!"add".equals(item.getId())) {
            MsgCntCache.getInstance().setUiNeedUpdate(item.getId(), false);
            ((ContainerActivity) context).setTextViewText(MsgCntCache.getInstance().getMsgCnt(item.getId()), holder.badgeView, holder.icon);
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.icon.setContentDescription(null);
        }

        if ("add".equals(item.getId())) { // "添加自定义"添加图标回显
            // Cancels any Glide load still pending on this recycled view, so it cannot later
            // replace the add icon.
            Glide.clear(holder.icon);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_fav_add);
            holder.icon.setImageBitmap(bitmap);
        } else {// 其他功能项加载图片
            // The default image shows at once. SOURCE disk caching keeps the downloaded original
            // for later loads.
            holder.icon.setImageResource(R.drawable.default_config_img);

            Glide.with(context).load(item.getImageUrl()).placeholder(R.drawable.default_config_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.icon);

        }

        holder.nameView.setText(item.getName());
        String description = item.getDescription();
        if (!TextUtils.isEmpty(description)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(description);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        //是否为固定访问功能模块
        if (!"add".equals(item.getId()) && (configMap == null || (configMap != null && configMap.get(item.getId()) == null))) {
            holder.deleteContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        } else {
            holder.deleteContainer.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the cell's space, so hidden items do not shift the rest of the grid.
        convertView.setVisibility(item.isVisible()?View.VISIBLE:View.INVISIBLE);

        return convertView;
    }

    /**
     * Holds the cell's child views and is stored as the view tag, so lookups run only once per
     * inflated view.
     */
    class ViewHolder2 {
        private ImageView icon;
        private TextView nameView;
        private TextView badgeView;
        private TextView descView;
        private FrameLayout deleteContainer;
    }


    /**
     * Takes effect when the grid next binds its views.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItems(List<ConfigDataBean> pageItems) {
        this.allItems = pageItems;
        //获取固定访问配置项
        configMap = ApplicationData.getInstance().getStableConfig(context);
        this.pageItems = getPageItems(currentPage);
    }

}
