/*
 * Shows the built-in themes as square cells of a GridView and ticks the selected one. The activity
 * supplies the presenter's list through setThemes and the current choice through setSelectedTheme,
 * then calls notifyDataSetChanged. getView paints each cell from ThemeResources.themeIcons by
 * position and shows the tick where the token matches.
 */
package com.meltara.zh.yst.chat.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.yst.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeGridAdapter extends BaseAdapter {
    private static final String LOG_TAG = ThemeGridAdapter.class.getSimpleName();

    /**
     * Side length of each square cell in pixels, fixed at construction.
     */
    private int itemWidth;
    private LayoutInflater inflater = null;
    private List<SessionTheme> themes = new ArrayList<>();
    /**
     * Compared with list entries by token, not by identity. Null means no cell is ticked.
     */
    private SessionTheme selectedTheme;

    public ThemeGridAdapter(Context context) {
        int screenWidth = DipPixUtil.getWindowDisplay(context).getWidth();

        // calculate itemWidth
        itemWidth = (screenWidth - DipPixUtil.dip2px(context, 180.0F)) / 3;
        ZLog.D(LOG_TAG, "SessionTheme Item Width:" + itemWidth);

        inflater = LayoutInflater.from(context);
    }

    List<SessionTheme> getThemes() {
        // Returns the live list, so changes the caller makes to its entries show up in later
        // getView calls.
        return themes;
    }

    void setThemes(List<SessionTheme> themes) {
        // A null list is ignored and the previous one kept. A non-null list is stored by
        // reference, not copied.
        if (themes != null) {
            this.themes = themes;
        }
    }

    public void setSelectedTheme(SessionTheme theme) {
        this.selectedTheme = theme;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position < themes.size() ? themes.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.grid_item_chatbg_setting, parent, false);
            // Each newly inflated cell gets square layout params of itemWidth on both sides.
            contentView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

            holder = new ThemeViewHolder();
            holder.downloadButton = (ImageView) contentView.findViewById(R.id.chatbg_item_download_btn);
            holder.downloadProgress = (ProgressBar) contentView.findViewById(R.id.chatbg_item_download_progress);
            holder.selectedIcon = (ImageView) contentView.findViewById(R.id.chatbg_item_selected);

            // The holder is stored as the tag so recycled cells skip the child lookups.
            contentView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) contentView.getTag();
        }

        // 默认download好的
        holder.downloadButton.setVisibility(View.GONE);
        // The background is picked from themeIcons by position, so themeIcons needs an entry for
        // every position in the list.
        contentView.setBackgroundResource(ThemeResources.themeIcons[position]);

        SessionTheme theme = themes.get(position);
        // 是否选择
        if (selectedTheme != null) {
            // selectedTheme.token must be non-null here. Comparing tokens lets a theme object
            // loaded from the SDK tick the matching entry built by the presenter.
            if (selectedTheme.token.equals(theme.token)) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * Caches the three child views found when a cell is first inflated.
     */
    class ThemeViewHolder {
        public ImageView downloadButton;
        public ProgressBar downloadProgress;
        public ImageView selectedIcon;
    }
}
