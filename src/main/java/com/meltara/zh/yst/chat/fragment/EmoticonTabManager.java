/*
 * Builds the tab strip and the paged emoticon panel, and keeps the two in step. Each tab view
 * stores, under the layout-id tag, the list of page views it added to one shared pager adapter,
 * and pages are kept in the adapter in the same order as their tabs. The constructor lays the tabs
 * out as the default tab, then the optional custom tab, then cached downloaded sets, then the
 * EmotionGroup tabs; addEmoticon and removeEmoticon later add, replace or drop downloaded-set tabs
 * together with their pages. A tab's first page index is the sum of the page counts of the tabs
 * before it: onTabClicked uses this sum to move the pager, and onPageSelected reverses it to pick
 * the tab and dot.
 */
package com.meltara.zh.yst.chat.fragment;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.account.SystemInterface;

import app.blockcanary.EmoticonCache;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.chat.adapter.EmoticonPanelAdapter;
import com.meltara.zh.yst.chat.fragment.entity.Emoji;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;
import com.meltara.zh.yst.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmoticonTabManager {
    private EmoticonFragment fragment;
    private ViewPager viewPager;
    private EmoticonPanelAdapter adapter;
    /**
     * Tab views in strip order. Index 0 is the default tab, which carries no emoticon id, so
     * removeEmoticon can never remove it.
     */
    private List<View> tabViews;

    private ViewGroup dotsLayout;
    private HorizontalScrollView tabScrollView;
    /**
     * Adapter page count once the default tab and any custom tab are added. Front-inserted sets
     * put their pages at this position. It isn't advanced after an insertion, so each new front
     * set lands ahead of earlier ones, matching its tab going in at the same tab index.
     */
    private int itemCount;

    // view tag key holding the emoticon id of a remote tab
    private final int tagKey = 201866921;
    /**
     * Tab index last passed to selectTab. scrollToTab reads it before it is updated to tell which
     * way the strip is moving.
     */
    private int selectedIndex = 0;
    /**
     * Set to 1 whenever the custom tab is allowed, even if it is then left out for lack of files.
     * Remote emoticons inserted at the front go right after the tabs actually shown before them.
     */
    int fixedTabCount;
    /**
     * True once attachCustomTab has run; frontInsertIndex uses it to place new sets after the
     * custom tab.
     */
    private boolean customTabShown;

    /**
     * The order of steps fixes the tab order that all page offsets depend on. The custom and
     * EmotionGroup tabs are left out for customer chats, and the custom tab is also left out for
     * special channels.
     */
    EmoticonTabManager(EmoticonFragment fragment,//
                       ViewPager viewPager,//
                       EmoticonPanelAdapter adapter,//
                       ViewGroup dotsLayout,//
                       HorizontalScrollView tabScrollView, int menuId) {
        this.fragment = fragment;
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.dotsLayout = dotsLayout;

        EmotionGroup[] groups = EmotionGroup.values();
        int length = groups.length;

        this.tabScrollView = tabScrollView;
        tabViews = new ArrayList<>();

        //添加默认tab
        View defaultTab = fragment.initSingleTab(R.drawable.smiley_tab_default);
        tabViews.add(defaultTab);
        attachDefaultTab(defaultTab);

        BaseChatActivity activity = null;
        boolean isCustomer = false;
        // Outside a BaseChatActivity, isCustomer stays false, so the custom and EmotionGroup tabs
        // are still offered.
        if (fragment.getActivity() instanceof BaseChatActivity) {
            activity = (BaseChatActivity) fragment.getActivity();
            isCustomer = activity.isCustomer();
            activity.getGroupType();
        }

        // Captured right after the default tab's pages, so it is the front-insertion page position
        // when no custom tab is attached; attachCustomTab raises it.
        itemCount = adapter.getCount();

        //add custom tab
        if (!isCustomer && !ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            fixedTabCount = 1;
            // With menuId 1, the custom tab appears only if the user's custom emoticon directory
            // holds at least one image file; with any other menuId it is always added.
            if (menuId==1){
                List<File> fileList = getCustomEmoticonFiles();
                if (fileList != null && fileList.size() != 0) {
                    View smilety_tab_custom = fragment.initSingleTab(R.drawable.smilety_tab_custom);
                    tabViews.add(smilety_tab_custom);
                    attachCustomTab(smilety_tab_custom);
                }
            } else {
                View smilety_tab_custom = fragment.initSingleTab(R.drawable.smilety_tab_custom);
                tabViews.add(smilety_tab_custom);
                attachCustomTab(smilety_tab_custom);
            }
        }

        // Cached sets are appended after the fixed tabs in cache order; a null result adds none.
        List<Emoticon> emoticons = EmoticonCache.loadDownloadedEmoticons();
        if (emoticons != null) {
            for (Emoticon emoticon : emoticons) {
                addEmoticon(emoticon, false);
            }
        }

        if (!isCustomer) {
            for (int i = 0; i < EmotionGroup.values().length; i++) {
                EmotionGroup group = EmotionGroup.values()[i];
                // Groups flagged as customer groups are skipped, and this loop runs only for
                // non-customer chats.
                if (!group.isCustomer()) {
                    View tab = fragment.initSingleTab(group.getTabIconResId());
                    tabViews.add(tab);
                    attachBeeTab(tab, group);
                }
            }
        }
    }

    /**
     * Matches by emoticon id against each tab's id tag. An existing tab gets its pages swapped in
     * place. A new set is appended at the end when checkFirst is false, or placed at the front
     * position when it is true.
     */
    public void addEmoticon(Emoticon emoticon, boolean checkFirst) {
        if (tabViews == null || fragment == null || adapter == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < tabViews.size(); i++) {
            View tempView = tabViews.get(i);
            // Default, custom and group tabs carry no id tag, so TextUtils.isEmpty skips them.
            String id = (String) tempView.getTag(tagKey);
            if (!TextUtils.isEmpty(id) && id.equals(emoticon.getId())) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            if (!checkFirst) {
                View tab = fragment.insertSingleTab(emoticon.getLogoURL(),//
                        emoticon.getLogoFileId(), -1);
                tab.setTag(tagKey, emoticon.getId());
                tabViews.add(tab);
                ZLog.D("EmoticonTag", emoticon.toString());
                attachRemoteTab(tab, emoticon.getEmojiList());
            } else {
                insertEmoticonTab(emoticon);
            }
        } else {
            replaceEmoticonTab(emoticon, index);
        }

        adapter.notifyDataSetChanged();
        // A front insertion, or a replacement that changes the page count, shifts the pages of
        // every later tab. Re-clicking the selected tab moves the pager and dots back onto it.
        int shiftFrom = index == -1 ? frontInsertIndex() : index;
        // A plain append puts its pages after every existing page, so nothing shifts and no
        // re-click is needed.
        if (checkFirst || index != -1) {
            for (int i = 0, len = tabViews.size(); i < len; i++) {
                View tab = tabViews.get(i);
                if (tab.isSelected() && i > shiftFrom) {
                    onTabClicked(tab);
                    break;
                }
            }
        }
    }

    /**
     * Only a tab with a matching id tag is removed; for any other emoticon this does nothing.
     */
    public void removeEmoticon(Emoticon emoticon) {
        if (tabViews == null || fragment == null || adapter == null || emoticon == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < tabViews.size(); i++) {
            View tempView = tabViews.get(i);
            String id = (String) tempView.getTag(tagKey);
            if (!TextUtils.isEmpty(id) && id.equals(emoticon.getId())) {
                index = i;
                break;
            }
        }

        if (index == -1) return;
        View tab = tabViews.get(index);
        List<View> views = (List<View>) tab.getTag(R.layout.layout_emoticon_tabwidget_item);

        // The same index is removed from tabViews, from the adapter pages and from the fragment's
        // strip, so the three stay aligned.
        tabViews.remove(index);

        adapter.removeView(views);
        fragment.removeSingleTab(index);

        adapter.notifyDataSetChanged();

        // If the removed tab was selected, selection falls back to tab 0, the default tab.
        // Otherwise only tabs from the removed position onward have shifted pages, so a selected
        // one among them is clicked again to realign the pager and dots.
        if (tab.isSelected()) {
            onTabClicked(tabViews.get(0));
        } else {
            for (int i = index; i < tabViews.size(); i++) {
                View newView = tabViews.get(i);
                if (newView.isSelected()) {
                    onTabClicked(newView);
                    break;
                }
            }
        }
    }

    @NonNull
    private void replaceEmoticonTab(Emoticon emoticon, int index) {
        View tab = tabViews.get(index);
        List<View> views = (List<View>) tab.getTag(R.layout.layout_emoticon_tabwidget_item);
        // removeView returns where the old pages started, and the new pages go in at that spot.
        // The tab therefore keeps its place even when its page count changes.
        int startIndex = adapter.removeView(views);
        List<View> emoticonViews = fragment.initRemoteEmoticonTab(emoticon.getEmojiList());
        tab.setTag(R.layout.layout_emoticon_tabwidget_item, emoticonViews);
        adapter.addItems(startIndex, emoticonViews);
    }

    @NonNull
    private void insertEmoticonTab(Emoticon emoticon) {
        // The new set goes at the front position in both the strip and tabViews, and its pages go
        // at itemCount, just after the fixed tabs' pages.
        int insertIndex = frontInsertIndex();
        View tab = fragment.insertSingleTab(emoticon.getLogoURL(),//
                emoticon.getLogoFileId(), insertIndex);
        tab.setTag(tagKey, emoticon.getId());
        tabViews.add(insertIndex, tab);

        List<View> views = fragment.initRemoteEmoticonTab(emoticon.getEmojiList());
        tab.setTag(R.layout.layout_emoticon_tabwidget_item, views);
        adapter.addItems(itemCount, views);
    }

    private int frontInsertIndex() {
        // With fixedTabCount at 1, as the constructor sets it, this gives 2 when the custom tab is
        // shown (default at 0, custom at 1). Otherwise it gives 1, just after the default tab.
        return customTabShown ? fixedTabCount + 1 : 1;
    }

    public void reset() {
        // Puts the dots and selection back on tab 0, page 0; the pager position itself isn't moved
        // here.
        adapter.notifyDataSetChanged();
        showDots(0, 0);
        selectTab(0);
    }

    /**
     * 附加默认tab
     */
    private void attachDefaultTab(View defaultTab) {
        // Each attach helper stores the tab's page views on the tab under the layout id and
        // appends them to the adapter. The stored list is what page counting, dots and removal
        // read back.
        List<View> views = fragment.initDefaultTab();
        defaultTab.setTag(R.layout.layout_emoticon_tabwidget_item, views);
        adapter.addItems(views);
    }

    /**
     * 附加蜂息tab
     */
    private void attachBeeTab(View beeTab, EmotionGroup emotionGroup) {
        List<View> views = fragment.initBeeTab(emotionGroup);
        beeTab.setTag(R.layout.layout_emoticon_tabwidget_item, views);
        adapter.addItems(views);
    }

    /**
     * 附加远程下载表情tab
     */
    private void attachRemoteTab(View emoticonTab, List<Emoji> emojis) {
        List<View> views = fragment.initRemoteEmoticonTab(emojis);
        emoticonTab.setTag(R.layout.layout_emoticon_tabwidget_item, views);
        adapter.addItems(views);
    }

    /**
     * 附加自定义表情tab
     */
    private void attachCustomTab(View customTab) {
        List<View> views = fragment.initCustomTab();
        customTab.setTag(R.layout.layout_emoticon_tabwidget_item, views);
        adapter.addItems(views);
        // Refreshed after the custom pages are added, so front-inserted sets land after them.
        itemCount = adapter.getCount();
        customTabShown = true;
    }

    private void selectTab(int index) {
        int len = tabViews.size();
        for (int i = 0; i < len; i++) {
            boolean selected = i == index;
            View tab = tabViews.get(i);
            tab.setSelected(selected);
            if (selected) {
                // The smooth scroll runs while selectedIndex still holds the old tab, which it
                // needs to tell the direction.
                scrollToTab(true, index);
            }
        }

        // A jump scroll then brings the tab to the left edge if it is still outside the visible
        // area.
        scrollToTab(false, index);
        // Updated only after both scroll calls, since scrollToTab compares against the previous
        // value.
        selectedIndex = index;
    }

    private void scrollToTab(boolean smooth, int index) {
        if (smooth) {
            int span = index - selectedIndex;
            if (span == 0) {
                return;
            } else if (span / Math.abs(span) > 0) {
                // Tab's right edge relative to the viewport. Example: a right edge of 500 with
                // scrollX 100 gives 400, so a 320-pixel-wide view scrolls by 80 to reveal it.
                int right = tabViews.get(index).getRight() - tabScrollView.getScrollX();
                int offset = tabScrollView.getMeasuredWidth();
                if (right > offset) {
                    tabScrollView.smoothScrollBy(right - offset, 0);
                }
            } else {
                // Moving left: a negative left edge is how far the tab is hidden, and scrolling by
                // it brings the tab flush with the left side.
                int left = tabViews.get(index).getLeft() - tabScrollView.getScrollX();
                if (left < 0) {
                    tabScrollView.smoothScrollBy(left, 0);
                }
            }
        } else {
            // The non-smooth case scrolls to the tab's left edge only if that edge lies left of
            // the viewport, or at or beyond its right side.
            int startX = tabViews.get(index).getLeft() - tabScrollView.getScrollX();
            if (startX < 0 || startX >= tabScrollView.getMeasuredWidth()) {
                tabScrollView.smoothScrollTo(tabViews.get(index).getLeft(), 0);
            }
        }
    }

    public void showDots(int tabIndex, int curIndex) {
        // Rebuilds the dot row from scratch: one 6dp dot with 9dp on each side for each page of
        // the tab at tabIndex, with the dot at curIndex selected. A tab with no stored pages
        // leaves the row visible but empty.
        dotsLayout.removeAllViews();
        dotsLayout.setVisibility(View.VISIBLE);
        View tabView = tabViews.get(tabIndex);
        List<View> views = (List<View>) tabView.getTag(R.layout.layout_emoticon_tabwidget_item);
        if (views != null) {
            int margin = DipPixUtil.dip2px(dotsLayout.getContext(), 9);
            int length = DipPixUtil.dip2px(dotsLayout.getContext(), 6);
            for (int i = 0, len = views.size(); i < len; i++) {
                ImageView dotImageView = new ImageView(dotsLayout.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(margin, 0, margin, 0);
                dotImageView.setLayoutParams(params);
                dotImageView.setImageResource(R.drawable.bg_chat_more_dot);
                dotImageView.setSelected(i == curIndex);
                dotsLayout.addView(dotImageView);
            }
        }
    }

    public void onTabClicked(View tab) {
        int tabIndex = tabViews.indexOf(tab);
        // The start page is the sum of the page counts of earlier tabs. Example: a default tab
        // with 3 pages and a custom tab with 2 put the third tab at page 5.
        int itemIndex = 0;
        for (int i = 0; i < tabIndex; i++) {
            List<View> views = (List<View>) tabViews.get(i).getTag(R.layout.layout_emoticon_tabwidget_item);
            if (views != null && views.size() > 0) {
                itemIndex += views.size();
            }
        }
        viewPager.setCurrentItem(itemIndex, true);

        selectTab(tabIndex);
        showDots(tabIndex, 0);
    }

    public void onPageSelected(int index) {
        // Maps a pager position back to its tab by walking cumulative page counts. Example: counts
        // 3, 2, 4 and index 6 give totals 3, 5, 9, so tab 2 with offset 6 - 5 = 1. A position past
        // the last page selects nothing, and every tab must have a stored page list.
        int count = 0;
        int tabIndex = 0;
        for (int i = 0, len = tabViews.size(); i < len; i++) {
            View group = tabViews.get(i);
            List<View> views = (List<View>) group.getTag(R.layout.layout_emoticon_tabwidget_item);
            count = count + views.size();
            if (index < count) {
                tabIndex = i;
                int offset = index - (count - views.size());
                selectTab(tabIndex);

                showDots(i, offset);
                break;
            }
        }
    }

    public static List<File> getCustomEmoticonFiles() {
        // Returns null if building the path or listing the files throws, after printing the stack
        // trace; otherwise it returns whatever FileUtils returns, so callers check for null.
        List<File> files = null;
        try {
            String dir = getCustomEmoticonDir();
            files = FileUtils.getImageFilesByPath(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    public static String getCustomEmoticonDir() {
        // One directory per user: the image directory, then emotion, then the Base64 of the user
        // id's decimal string, ending in a separator.
        String userDir = Base64.encode(String.valueOf(ZhServiceLocator.getService(SystemInterface.class).getUserId()).getBytes())+File.separator;
        return ContextUtil.DirectoryBuilder.DIR_IMAGE + "emotion" + File.separator + userDir;
    }
}
