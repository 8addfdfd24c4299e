/*
 * Drives a vertical list of keyboard menu tabs. Each row is a horizontal scroll view whose
 * background is wider than the screen, so scrolling the row to its right end exposes a delete
 * action. Tapping a row's delete button scrolls that row open, and tapping the exposed delete text
 * moves its item from tabs to deletedTabs and rebinds the list. openedScrollView is the only
 * shared state: opening a row first closes the previously opened one, and touching any row's
 * background closes it too. Callers read getTabs and getDeletedTabs to learn the result.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.fragment.BoardMenuItem;
import com.meltara.zh.yst.chat.fragment.EmotionCache;

import java.util.ArrayList;
import java.util.List;

public class KeyboardSettingTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BoardMenuItem> tabs = new ArrayList<>();
    private List<BoardMenuItem> deletedTabs = new ArrayList<>();
    /**
     * Row most recently scrolled open; it is never reset to null, so closeOpenedTab may scroll an
     * already closed row back to 0 again.
     */
    private HorizontalScrollView openedScrollView;
    private int itemHeight, itemWidth;

    public KeyboardSettingTabAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        itemHeight = DipPixUtil.dip2px(context, 45f);
        // Row width is the screen width plus 68dp; for example, a 1080px screen at density 3 gives
        // 1080 + 204 = 1284px. That leaves 68dp past the screen edge for the delete action to
        // slide into view.
        itemWidth = DipPixUtil.dip2px(context, 68f) + displayMetrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.layout_keyboard_setting_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (tabs == null) ? 0 : tabs.size();
    }

    public void addTabs(List<BoardMenuItem> tabs) {
        // Appends rather than replaces, so calling this twice with the same items lists them
        // twice.
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the adapter on its
     * next rebind.
     */
    public List<BoardMenuItem> getTabs() {
        return tabs;
    }

    public List<BoardMenuItem> getDeletedTabs() {
        return deletedTabs;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        final BoardMenuItem menuItem = tabs.get(position);
        final TabViewHolder holder = (TabViewHolder) viewHolder;
        holder.contentText.setText(menuItem.shortTitle);
        holder.settingIcon.setImageBitmap(EmotionCache.loadIcon(menuItem.menuInfo));
        // Holders are recycled, so a row left scrolled open for another item is scrolled back shut
        // here.
        holder.scrollView.smoothScrollTo(0, 0);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the previous row before opening this one keeps at most one row open.
                closeOpenedTab();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                int maxWidth = itemWidth;
                // itemWidth is beyond the scroll range, so the scroll view stops at its right end
                // with the delete area fully shown.
                holder.scrollView.smoothScrollTo(maxWidth, 0);
                openedScrollView = holder.scrollView;
            }
        });
        holder.backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeOpenedTab();
                // Returning false lets the touch carry on to the view's normal handling.
                return false;
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by position, because menuItem was captured at bind
                // time and the position may no longer match.
                tabs.remove(menuItem);
                deletedTabs.add(menuItem);
                closeOpenedTab();
                // A full rebind is needed because every row after the removed one shifts up by one
                // position.
                notifyDataSetChanged();
            }
        });

    }

    public void closeOpenedTab() {
        if (openedScrollView != null) {
            openedScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // Clears any animation still running on the background of a row that is leaving the
        // screen.
        if (viewHolder instanceof TabViewHolder) {
            ((TabViewHolder) viewHolder).backgroundView.clearAnimation();
        }
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        HorizontalScrollView scrollView;
        ImageView settingIcon;
        ImageView deleteButton;
        TextView deleteText;
        View backgroundView;
        TextView contentText;

        public TabViewHolder(View view) {
            super(view);
            this.scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            this.scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // consume touches so the row cannot be scrolled by hand
                    return true;
                }
            });
            this.backgroundView = view.findViewById(R.id.tab_bg_view);
            // Sizes each background to itemWidth by 45dp; LinearLayout params are used, so the
            // background's parent is expected to be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            this.backgroundView.setLayoutParams(lp);
            this.settingIcon = (ImageView) view.findViewById(R.id.setting_icon);
            this.deleteButton = (ImageView) view.findViewById(R.id.delete_btn);
            this.deleteText = (TextView) view.findViewById(R.id.delete_tv);
            this.contentText = (TextView) view.findViewById(R.id.tab_contex);
        }
    }
}
