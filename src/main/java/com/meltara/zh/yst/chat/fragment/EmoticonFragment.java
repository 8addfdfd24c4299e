/*
 * Builds the chat emoticon panel. It puts a ViewPager of grid pages above a row of tab views and
 * hands tab and page bookkeeping to EmoticonTabManager. createView binds the views and must run
 * before init, which reads the page type, attaches the pager adapter and creates the tab manager.
 * The public init*Tab methods return lists of paged GridViews, and each grid click is sent to
 * EmoticonListener2 according to its EmoticonType. EmoticonCache callbacks registered under TAG
 * add downloaded packages and remove deleted ones; clean() unregisters them and tears the views
 * down. A Boolean tag on the tab container marks custom emoticons as stale, and onResume rebuilds
 * those pages when it is set.
 */
package com.meltara.zh.yst.chat.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import app.blockcanary.EmoticonCache;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.lang.SecurityUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.activity.ChatItemKey;
import com.meltara.zh.yst.chat.activity.EmoticonListActivity;
import com.meltara.zh.yst.chat.adapter.EmoticonGridAdapter;
import com.meltara.zh.yst.chat.adapter.EmoticonPanelAdapter;
import com.meltara.zh.yst.chat.fragment.entity.Emoji;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.manager.VoiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 表情界面
 */
@SuppressLint("ValidFragment")
public class EmoticonFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which the list and download listeners are registered with EmoticonCache, so
     * clean() can unregister the same entries.
     */
    private static final String TAG = EmoticonFragment.class.getSimpleName();
    /**
     * Read from the "type" argument in init. PAGE_TYPE_OTHER hides the send button, shows the hide
     * button, hides the store widget and leaves out the add-custom item.
     */
    public static final int PAGE_TYPE_CHAT = 0;
    public static final int PAGE_TYPE_OTHER = 1;

    public int pageType = PAGE_TYPE_CHAT;

    private Button mSendButton;
    /**
     * Null when the system recreates the fragment through the no-arg constructor, so every use
     * checks it for null first.
     */
    private EmoticonListener2 mEmoticonListener;

    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private View mNavigatorPanel;
    private ViewGroup mNavigatorView;
    private ViewGroup mTabView;
    private HorizontalScrollView mScrollView;
    private View mEmoticonSetTabWidget;
    private View mEmoticonRefreshTag;

    /**
     * Created in init; the tab and page listeners below call it without a null check, so they rely
     * on init having run.
     */
    private EmoticonTabManager emotionHelper;


    public EmoticonFragment() {
    }

    /**
     * Keeps the listener only in a field, not in arguments, which is why the class carries the
     * ValidFragment suppression.
     */
    public EmoticonFragment(EmoticonListener2 listener) {
        this.mEmoticonListener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoticon;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View rootView, Bundle savedInstanceState) {
        this.mInflater = inflater;
        mViewPager = rootView.findViewById(R.id.emoticon_viewpager);
        mNavigatorPanel = rootView.findViewById(R.id.chat_bottom_emoticon_navigator_panel);
        mTabView = rootView.findViewById(R.id.chat_bottom_emoticon_tab_panel);
        mNavigatorView = rootView.findViewById(R.id.chat_bottom_emoticon_navigator);
        mScrollView = rootView.findViewById(R.id.scroll);
        mEmoticonRefreshTag = rootView.findViewById(R.id.red_dot);
        sendButton = rootView.findViewById(R.id.chat_bottom_send_button);
        hiddenButton = rootView.findViewById(R.id.chat_bottom_hidden_button);
        hiddenView = rootView.findViewById(R.id.chat_bottom_hidden_view);

        sendButton.setOnClickListener(this);
        rootView.findViewById(R.id.chat_bottom_send_button).setOnClickListener(this);

        mEmoticonSetTabWidget = rootView.findViewById(R.id.emoticon_tabwidget_set);
        // Hides the red dot before the list screen opens; setRedSpotVisibility can show it again
        // on a later resume if the cache still reports a refresh.
        mEmoticonSetTabWidget.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // 隐藏红点并打开表情列表
                mEmoticonRefreshTag.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), EmoticonListActivity.class);
                startActivity(intent);
            }
        });

        setHasNavBar(false);
    }

    @Override
    public void initTitle(NavBarLayout navBar) {

    }

    @Override
    public void init(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the fragment keeps the chat default.
            pageType = bundle.getInt("type", PAGE_TYPE_CHAT);
        }

        if (pageType == PAGE_TYPE_OTHER) {
            sendButton.setVisibility(View.GONE);
            hiddenButton.setVisibility(View.VISIBLE);
            hiddenView.setVisibility(View.VISIBLE);

            hiddenButton.setOnClickListener(this);
        }

        mPanelAdapter = new EmoticonPanelAdapter();
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setAdapter(mPanelAdapter);

        // 表情管理
        emotionHelper = new EmoticonTabManager(this, mViewPager, mPanelAdapter, mNavigatorView, mScrollView, pageType);
        // Runs after the adapter is attached, so the manager starts from the pager's current
        // adapter.
        emotionHelper.reset();

        // 设置表情商店按钮
        boolean showEmoticonSetTabWidget = isShowEmoticonSetTabWidget();
        mEmoticonSetTabWidget.setVisibility(showEmoticonSetTabWidget ? View.VISIBLE : View.GONE);

        // 注册监听后台下载表情包
        if (showEmoticonSetTabWidget) {
            EmoticonCache.registerDownloadListener(TAG, listener);
            // 删除表情监听
            EmoticonCache.setGlobalListener(new EmoticonCache.EmoticonCallback<Emoticon>() {

                @Override
                public void onResult(Emoticon data) {
                    emotionHelper.removeEmoticon(data);
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * True for every page type except PAGE_TYPE_OTHER.
     */
    private boolean isShowEmoticonSetTabWidget() {
        return pageType != PAGE_TYPE_OTHER;
    }


    // 单独添加Tab
    public View initSingleTab(int iconResId) {
        View tabView = mInflater.inflate(R.layout.layout_emoticon_tabwidget_item, null);
        ImageView imageView = tabView.findViewById(R.id.emoticon_tabwidget_item_view);
        imageView.setImageResource(iconResId);
        mTabView.addView(tabView);
        tabView.setOnClickListener(mEmoticonTabClickListener);
        return tabView;
    }

    // 插入单个Tab
    public View insertSingleTab(String groupCode, String url, int position) {
        View tabView = mInflater.inflate(R.layout.layout_emoticon_tabwidget_item, null);
        ImageView imageView = tabView.findViewById(R.id.emoticon_tabwidget_item_view);
        EmoticonCache.loadEmojiIcon(groupCode, url, imageView);
        // 位置越界时追加到末尾
        if (position < 0 || position >= mTabView.getChildCount()) {
            mTabView.addView(tabView);
        } else {
            mTabView.addView(tabView, position);
        }

        tabView.setOnClickListener(mEmoticonTabClickListener);
        return tabView;
    }

    // 删除Tab
    public void removeSingleTab(int index) {
        mTabView.removeViewAt(index);
    }

    // 初始化默认小表情面板
    public List<View> initDefaultTab() {
        List<View> views = new ArrayList<>();
        final int pageSize = getPageMaxSize(EmoticonType.def);
        final int totalCount = getEmoticonCount(EmoticonType.def);
        int pages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            GridView gridView = (GridView) mInflater.inflate(R.layout.layout_emoticon_grid, null);
            gridView.setOnItemClickListener(new EmoticonGridClickListener(EmoticonType.def));
            gridView.setNumColumns(getGridColums(EmoticonType.def));
            gridView.setAdapter(new EmoticonGridAdapter(getGridData(pageIndex, pageSize), getActivity()));
            views.add(gridView);
        }
        return views;
    }

    // 初始化图片表情面板
    public List<View> initBeeTab(EmotionGroup emotionGroup) {
        List<View> views = new ArrayList<>();
        final int pageSize = getPageMaxSize(EmoticonType.img);
        // Entries at the same index in codes and obj describe the same emoticon.
        String[] codes = getResources().getStringArray(emotionGroup.getCodeRes());
        Object[] obj;
        if (emotionGroup.getPanelresIds() != null) {
            obj = emotionGroup.getPanelresIds();
        } else if (emotionGroup.getResIds() != null) {
            obj = emotionGroup.getResIds();
        } else {
            obj = emotionGroup.getAssetPaths();
        }

        int totalCount = obj.length;
        int pages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            GridView gridView = (GridView) mInflater.inflate(R.layout.layout_emoticon_grid2, null);
            gridView.setOnItemClickListener(new EmoticonGridClickListener(EmoticonType.img));
            gridView.setNumColumns(getGridColums(EmoticonType.img));
            EmoticonGridAdapter adapter = new EmoticonGridAdapter(getBeeData(codes, obj, pageIndex, pageSize), getActivity(), 1);
            int width = 58;
            adapter.setIconSize(width);
            gridView.setAdapter(adapter);
            views.add(gridView);
        }
        return views;
    }

    /**
     * Builds parallel arrays of codes and cached image paths and pages them like initBeeTab.
     * Because the paths are Strings, getBeeData stores them in extra rather than position.
     */
    public List<View> initRemoteEmoticonTab(List<Emoji> emojiList) {
        List<View> views = new ArrayList<>();
        final int pageSize = getPageMaxSize(EmoticonType.img);
        int size = emojiList.size();
        String[] codes = new String[size];
        Object[] obj = new Object[size];
        for (int i = 0; i < size; i++) {
            Emoji emoji = emojiList.get(i);
            codes[i] = emoji.getCode();
            obj[i] = EmoticonCache.getCachedImagePath(emoji.getCode(), true);
        }

        int pages = size / pageSize + (size % pageSize == 0 ? 0 : 1);
        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            GridView gridView = (GridView) mInflater.inflate(R.layout.layout_emoticon_grid2, null);
            gridView.setOnItemClickListener(new EmoticonGridClickListener(EmoticonType.img));
            gridView.setNumColumns(getGridColums(EmoticonType.img));
            EmoticonGridAdapter adapter = new EmoticonGridAdapter(getBeeData(codes, obj, pageIndex, pageSize), getActivity(), 1);
            int width = 58;
            adapter.setIconSize(width);
            gridView.setAdapter(adapter);
            views.add(gridView);
        }
        return views;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setRedSpotVisibility();
        }
    }

    // 刷新表情包
    public void refreshEmoticonPackages() {
        if (isShowEmoticonSetTabWidget()) {
            Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            if (result.isSuc()) {
                EmoticonCache.registerListListener(TAG, onRefresh);
                EmoticonCache.refreshEmoticonList(result.result().getId());
            }
        }
    }

    /**
     * The null check covers calls made before createView has bound the dot.
     */
    private void setRedSpotVisibility() {
        if (mEmoticonRefreshTag != null) {
            boolean isNeeded = EmoticonCache.isRefreshNeeded(getContext());
            mEmoticonRefreshTag.setVisibility(isNeeded ? View.VISIBLE : View.GONE);
        }
    }

    // 自定义表情面板
    public List<View> initCustomTab() {
        List<View> views = new ArrayList<>();
        List<ChatItemKey> customGridData = getCustomGridData();
        final int totalCount = customGridData.size();
        final int pageSize = getPageMaxSize(EmoticonType.custom);
        int pages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            List<ChatItemKey> items = getCustomPageData(customGridData, pageIndex, pageSize);
            GridView gridView = getSingleCustomEmotionView(items);
            views.add(gridView);
        }
        return views;
    }

    @NonNull
    private GridView getSingleCustomEmotionView(List<ChatItemKey> items) {
        GridView gridView = (GridView) mInflater.inflate(R.layout.layout_emoticon_grid, null);
        gridView.setOnItemClickListener(new EmoticonGridClickListener(EmoticonType.custom));
        gridView.setNumColumns(getGridColums(EmoticonType.custom));
        EmoticonGridAdapter adapter = new EmoticonGridAdapter(items, getActivity());
        int width = 56;
        adapter.setIconSize(width);
        gridView.setAdapter(adapter);
        return gridView;
    }

    public void handlerAddEmoation(PictureInfo file) {
    }

    // 重置自定义表情
    private void resetCustomTab() {
        if (mTabView != null) {
            View tabView = mTabView.getChildAt(emotionHelper.fixedTabCount);
            List<View> views = (List<View>) tabView.getTag(R.layout.layout_emoticon_tabwidget_item);
            if (views != null) {
                int originPages = views.size();
                List<ChatItemKey> customGridData = getCustomGridData();
                final int totalCount = customGridData.size();
                final int pageSize = getPageMaxSize(EmoticonType.custom);
                int newPages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
                if (originPages == newPages) {
                    // 重置
                    for (int i = 0, size = views.size(); i < size; i++) {
                        List<ChatItemKey> newItems = getCustomPageData(customGridData, i, pageSize);
                        GridView gridView = (GridView) views.get(i);
                        ((EmoticonGridAdapter) gridView.getAdapter()).setItems(newItems);
                    }
                } else if (newPages < originPages) {
                    // 减少view个数
                    int size = originPages - newPages;
                    int length = views.size();
                    // Removes from the end. Going from 3 pages to 1 removes index 2, then index 1.
                    for (int count = size, index = length - 1; count > 0; count--, index--) {
                        GridView gridView = (GridView) views.get(index);
                        ((EmoticonGridAdapter) gridView.getAdapter()).clear();
                        mPanelAdapter.removeView(gridView);
                        views.remove(gridView);
                    }
                    // The recursive call takes the equal-count branch and fills the remaining
                    // pages with their new slices.
                    resetCustomTab();
                    emotionHelper.showDots(emotionHelper.fixedTabCount, 0);
                } else {
                    // 增加view个数
                    int increase = newPages - originPages;
                    int size = views.size();
                    for (int index = 0; index < size; index++) {
                        List<ChatItemKey> newItems = getCustomPageData(customGridData, index, pageSize);
                        GridView gridView = (GridView) views.get(index);
                        ((EmoticonGridAdapter) gridView.getAdapter()).setItems(newItems);
                    }
                    for (int count = 0; count < increase; count++) {
                        List<ChatItemKey> newItems = getCustomPageData(customGridData, originPages + count, pageSize);
                        GridView gridView = getSingleCustomEmotionView(newItems);
                        views.add(gridView);
                        // Once the new page is added, views.size() − 2 is the page before it, and
                        // that page is passed to the panel adapter with it.
                        mPanelAdapter.addView(gridView, views.get(views.size() - 2));
                    }
                    emotionHelper.showDots(emotionHelper.fixedTabCount, 0);
                }
            }
        }
    }

    /**
     * Returns the slice [pageIndex × pageSize, min(size, (pageIndex + 1) × pageSize)). With 11
     * items and 8 per page, page 1 gives indices 8–10; a page past the end gives an empty list.
     */
    private List<ChatItemKey> getCustomPageData(List<ChatItemKey> data, int pageIndex, int pageSize) {
        List<ChatItemKey> items = new ArrayList<>(pageSize);
        int minCount = Math.min(data.size(), pageIndex * pageSize + pageSize);

        for (int index = pageIndex * pageSize; index < minCount; index++) {
            items.add(data.get(index));
        }
        return items;
    }

    // 获取自定义表情的原始数据
    private List<ChatItemKey> getCustomGridData() {
        List<ChatItemKey> items = new ArrayList<>();
        // 添加一个添加自定义表情按钮
        if (pageType != PAGE_TYPE_OTHER) {
            ChatItemKey item = new ChatItemKey();
            item.position = R.drawable.ic_add_bound;
            items.add(item);
        }

        List<File> files = EmoticonTabManager.getCustomEmoticonFiles();
        if (files != null) {
            for (File file : files) {
                ChatItemKey item = new ChatItemKey();
                item.extra = file.getAbsolutePath();
                item.id = file.getName();
                items.add(item);
            }
        }
        return items;
    }

    // 获取表情的总数
    private int getEmoticonCount(EmoticonType type) {
        int count = 0;
        if (type == EmoticonType.def) {
            count = VoiceManager.getInstance().getSmileyCount();
        } else if (type == EmoticonType.recent) {

        } else if (type == EmoticonType.gif) {

        }
        return count;
    }

    // 获取每个gridview的表情个数
    private int getPageMaxSize(EmoticonType type) {
        int count = 0;
        if (type == EmoticonType.def) {
            count = ORDINARY_EMOTICON_GRID_LINE * ORDINARY_EMOTICON_GRID_COLUMS - 1;
        } else if (type == EmoticonType.recent || type == EmoticonType.gif
                || type == EmoticonType.img || type == EmoticonType.custom) {
            count = GIF_EMOTICON_GRID_LINE * GIF_EMOTICON_GRID_COLUMS;
        }
        return count;
    }

    /**
     * 7 columns for default smileys, 4 for every other type.
     */
    private int getGridColums(EmoticonType type) {
        int count = 4;
        if (type == EmoticonType.def) {
            count = ORDINARY_EMOTICON_GRID_COLUMS;
        }
        return count;
    }

    private static final int GIF_EMOTICON_GRID_LINE = 2;
    private static final int GIF_EMOTICON_GRID_COLUMS = 4;

    public static final int ORDINARY_EMOTICON_GRID_LINE = 3;
    public static final int ORDINARY_EMOTICON_GRID_COLUMS = 7;

    public enum EmoticonType {
        recent,//最近使用表情
        def,//普通表情
        custom,//自定义表情
        img,//小代图表情
        gif,//Gif 图表情
        shop
    }

    private EmoticonPanelAdapter mPanelAdapter;

    /**
     * Integer entries become drawable ids in position and anything else is cast to String into
     * extra. The last page is shorter rather than padded; for example, 10 icons give pages of 8
     * and 2.
     */
    private List<ChatItemKey> getBeeData(String[] codes, Object[] obj, int pageIndex, int pageSize) {
        List<ChatItemKey> items = new ArrayList<>(pageSize);
        int minCount = pageIndex * pageSize + pageSize;
        for (int index = pageIndex * pageSize; index < minCount; index++) {
            if (index < obj.length) {
                ChatItemKey item = new ChatItemKey();
                if (obj[index] instanceof Integer) {
                    item.position = (int) obj[index];
                } else {
                    item.extra = (String) obj[index];
                }
                item.name = codes[index];
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Always returns pageSize + 1 cells. Slots past the smiley count become transparent cells with
     * no name, and the delete drawable is appended at index pageSize.
     */
    private List<ChatItemKey> getGridData(int pageIndex, int pageSize) {
        List<ChatItemKey> items = new ArrayList<>(pageSize + 1);
        int realPageSize = pageSize;
        for (int i = 0; i < realPageSize; i++) {
            ChatItemKey item = new ChatItemKey();
            // Compares the absolute smiley index, so page 2 of 20 checks indices 40–59 against the
            // total.
            if (((pageIndex * pageSize) + i) >= getSmileyCount(EmoticonType.def)) {
                item.position = R.drawable.transparent;
            } else {
                item.position = getSmileyResId(pageIndex * pageSize + i, EmoticonType.def);
                item.name = getSmileyCode(pageIndex * pageSize + i, EmoticonType.def);
            }
            items.add(item);
        }
        items.add(new ChatItemKey(R.drawable.smiley_del));
        return items;
    }

    /**
     * One instance per grid. The type fixed at creation picks the branch in onItemClick.
     */
    private class EmoticonGridClickListener implements AdapterView.OnItemClickListener {

        EmoticonType emoticonType;

        public EmoticonGridClickListener(EmoticonType emoticonType) {
            this.emoticonType = emoticonType;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (mEmoticonListener != null) {
                // The listener check comes first, so grids still render but clicks do nothing when
                // no listener was supplied.
                ChatItemKey item = (ChatItemKey) adapterView.getAdapter().getItem(position);
                if (emoticonType == EmoticonType.def) {
                    // Index 20 is the cell appended with the delete drawable by getGridData, and
                    // tapping it calls onOpenEmoticonSet.
                    if (position == getPageMaxSize(emoticonType)) { // 点击了最后一位
                        mEmoticonListener.onOpenEmoticonSet();
                    } else {
                        // Transparent padding cells have no name and are ignored.
                        if (item.name != null) {
                            mEmoticonListener.onEmoticonSelected(item.position, item.name);
                        }
                    }
                } else if (emoticonType == EmoticonType.img) {
                    if (item.name != null) {
                        mEmoticonListener.onImageEmoticonSelected(item.name);
                    }
                } else if (emoticonType == EmoticonType.custom) {
                    // On PAGE_TYPE_OTHER there is no add item, so the position check is what keeps
                    // a file item at index 0 from being treated as the add button.
                    if (position == 0 && item.position != 0) {
                        // 添加自定义表情
                        mEmoticonListener.onAddCustomEmoticon();
                        // Flags the custom pages as stale, so the next onResume, after the add
                        // flow returns, runs resetCustomTab.
                        mTabView.setTag(R.drawable.transparent, true);
                    } else {
                        mEmoticonListener.onCustomEmoticonSelected(item.type, item.id, item.extra);
                    }
                }
            }
        }
    }

    /**
     * Shared by every tab created in initSingleTab and insertSingleTab.
     */
    private View.OnClickListener mEmoticonTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            emotionHelper.onTabClicked(view);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes through emotionHelper.
            emotionHelper.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Callback surface for the host: selections, the add flow, the store entry and send.
     */
    public interface EmoticonListener2 {
        /**
         * Fires when user selects one emoticon.
         */
        void onEmoticonSelected(int id, String key);

        void onImageEmoticonSelected(String key);

        void onCustomEmoticonSelected(int type, String id, String path);

        void onOpenEmoticonSet();

        // 添加自定义表情
        void onAddCustomEmoticon();

        /**
         * Fires when 'send' button is clicked.
         */
        void onSendClicked();
    }

    /**
     * Only the default type has smileys; other types return 0, which makes every cell transparent.
     */
    private int getSmileyCount(EmoticonType type) {
        int count = 0;
        if (type == EmoticonType.def) {
            count = VoiceManager.getInstance().getSmileyCount();
        }
        return count;
    }

    /**
     * getGridData calls this only for indices below getSmileyCount.
     */
    private int getSmileyResId(int i, EmoticonType type) {
        int resId = 0;
        if (type == EmoticonType.def) {
            resId = VoiceManager.getInstance().getSmileyResId(i);
        }
        return resId;
    }

    private String getSmileyCode(int i, EmoticonType type) {
        String code = "";
        if (type == EmoticonType.def) {
            code = VoiceManager.getInstance().getSmileyCode(i);
        }
        return code;
    }

    /**
     * Package-private views bound in createView and configured in init by page type.
     */
    Button sendButton;
    ImageView hiddenButton;
    View hiddenView;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_bottom_send_button) {// 发送
            if (mEmoticonListener != null) {
                mEmoticonListener.onSendClicked();
            }
        } else if (id == R.id.chat_bottom_hidden_button) {
            hideFragment(this);
        }
    }

    /**
     * Download callback with a raw type; data is cast to String as the package id. The emoticon is
     * read from the cache under the MD5 of that id and added as a tab.
     */
    private EmoticonCache.EmoticonCallback listener = new EmoticonCache.EmoticonCallback() {
        @Override
        public void onResult(Object data) {
            handleCode((String) data);
        }

        @Override
        public void onError(String msg) {
        }

        public void handleCode(final String id) {
            // These checks stop early once clean() has nulled mTabView, or before init has created
            // the manager.
            if (mTabView != null) {
                if (emotionHelper != null) {
                    Emoticon emoti = EmoticonCache.readEmoticon(SecurityUtils.MD5String(id), true, true);
                    if (emoti != null) {
                        emotionHelper.addEmoticon(emoti, true);
                    }
                }
            }
        }
    };

    /**
     * The list payload is ignored; a result only re-evaluates the red dot from the cache state.
     */
    private EmoticonCache.EmoticonCallback onRefresh = new EmoticonCache.EmoticonCallback<List<Emoticon>>() {
        @Override
        public void onResult(List<Emoticon> data) {
            setRedSpotVisibility();
        }

        @Override
        public void onError(String msg) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mTabView != null) {
            // Consumes the stale flag set by the custom click listener, then clears it so the
            // rebuild runs once per add.
            Boolean tag = (Boolean) mTabView.getTag(R.drawable.transparent);
            if (tag != null && tag) {
                resetCustomTab();
                mTabView.setTag(R.drawable.transparent, false);
            }
        }

        setRedSpotVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clean();
    }

    /**
     * Unregisters the cache callbacks before taking the views down, so that no later result
     * reaches them. The grid adapters are cleared through the tab tags before removeAllViews,
     * because those tags are the only path here to each page list. Fields are nulled, so
     * handleCode's null checks stop early afterwards.
     */
    public void clean() {
        EmoticonCache.unregisterListListener(TAG);
        EmoticonCache.unregisterDownloadListener(TAG);
        EmoticonCache.setGlobalListener(null);
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }

        if (mTabView != null) {
            int tabCount = mTabView.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View view = mTabView.getChildAt(i);
                // Only tabs that own pages carry this tag; tabs without it are skipped.
                List<View> viewList = (List<View>) view.getTag(R.layout.layout_emoticon_tabwidget_item);
                if (viewList != null) {
                    for (View v : viewList) {
                        GridView grid = (GridView) v;
                        if (grid != null) {
                            ((EmoticonGridAdapter) (grid.getAdapter())).clear();
                        }
                    }
                }
            }
        }

        if (mPanelAdapter != null) {
            // The panel adapter is cleared and its data dropped before the field is nulled, so
            // pages it still holds are released.
            mPanelAdapter.clear();
            mPanelAdapter.setData(null);
            mPanelAdapter = null;
        }

        if (mTabView != null) {
            mTabView.removeAllViews();
            mTabView = null;
        }

        if (mNavigatorView != null) {
            mNavigatorView.removeAllViews();
            mNavigatorView = null;
        }
    }
}
