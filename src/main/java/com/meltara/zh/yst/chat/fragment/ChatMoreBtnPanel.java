/*
 * Builds the paged "more" panel of a chat screen, a grid of action entries whose contents depend
 * on the session type string in mCurrentType. A setter chooses the type, and resetDatas then
 * builds the fixed entries into pageItems. setDatas merges those with the plugin menus from
 * EmotionCache into allItems, and getViewPagerData cuts allItems into pages of eight grid views,
 * with one indicator dot per page. Taps go through AttachmentAdapter to the TakePhotoListener
 * callbacks, chosen by menuType. The vote-plugin entry loads its plugin data lazily from server
 * config and the plugin list, caches it in mVotePluginInfo, and posts results through the
 * main-looper handler.
 */
package com.meltara.zh.yst.chat.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.NoScrollGridView;
import com.meltara.zh.yst.chat.adapter.MorePanelAdapter;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.session.FunctionMenuBeanList;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChatMoreBtnPanel extends BaseFragment {
    /**
     * Passed to openCloud whenever an entry of menuType 5 is tapped.
     */
    public static final String CMB_Cloud = "CMBMobileOA:///?sysId=0007";
    /**
     * Holds one dot per pager page, in page order; getViewPagerData rebuilds it together with the
     * pages, so onPageSelected can index it by page position.
     */
    private List<ImageView> dotImageViews = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Holds the dot currently marked selected, so the next page change can clear it before
     * selecting the new one.
     */
    private ImageView selectedDotIV = null;
    /**
     * Created in createView and registered with EmotionCache; onDestroy unregisters it.
     */
    private EmotionCache.MenuChangeListener listener;
    private MorePanelAdapter mMorePanelAdapter;
    /**
     * Session type key ("10", "11", "1", "2", or another number as a string) that drives which
     * fixed entries and which plugin menus are shown.
     */
    private String mCurrentType;
    /**
     * Kept across rebuilds, so the pager returns to the same page and the matching dot is
     * preselected after the menus change.
     */
    private int mCurrentPage = 0;
    /**
     * Full ordered entry list that is actually paged and shown, rebuilt by setDatas.
     */
    private List<BoardMenuItem> allItems = new ArrayList<>();
    /**
     * Cached vote plugin data; it stays null until getVotePluginInfo finds a plugin whose id
     * matches the configured one.
     */
    private FunctionMenuPlugin mVotePluginInfo = null;
    /**
     * 最新的一页数据
     */
    private List<BoardMenuItem> pageItems = new ArrayList<>();
    public ViewPager mViewPager;
    TakePhotoListener onTakePhotoListener;
    private RelativeLayout bottomLayout;
    private LinearLayout mMoreDot;
    /**
     * Bound to the main looper in onCreate and set to null in onDestroy; the vote callbacks check
     * it for null so that late results are dropped after destroy.
     */
    private Handler mHandler;
    /**
     * Default pager height taken from the layout in createView; resetDatas and restorePagerHeight
     * go back to it when the panel needs more than one row.
     */
    private int mPagerHeight;

    public ChatMoreBtnPanel() {

    }

    /**
     * Keeps the listener given at construction; setOnTakePhotoListener can replace it later.
     */
    @SuppressLint("ValidFragment")
    public ChatMoreBtnPanel(TakePhotoListener takePhotoListener) {
        onTakePhotoListener = takePhotoListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmotionCache.removeListener(listener);
        // Drops any vote-plugin result still queued, and nulling the handler makes callbacks that
        // arrive later skip posting.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public void setOnTakePhotoListener(TakePhotoListener takePhotoListener) {
        onTakePhotoListener = takePhotoListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    /**
     * fragment hide或者show时会调用此方法。如果show时触发此方法，hidden为false。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown, it may start loading vote plugin data in the background so
        // that a later tap can use the cached value.
        if (!hidden) {
            preloadVotePluginInfo();
        }
    }

    @Override
    public void initTitle(NavBarLayout title) {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View view, Bundle savedInstanceState) {
        // Keeps the inflater, because getSingleGradView inflates one page layout per eight
        // entries.
        mInflater = inflater;
        mViewPager = (ViewPager) view.findViewById(R.id.more_viewpager);
        // Read before resetDatas runs, because resetDatas changes this same LayoutParams object
        // and the original height is needed to restore it.
        mPagerHeight = mViewPager.getLayoutParams().height;
        mMoreDot = (LinearLayout) view.findViewById(R.id.more_dot);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);

        allItems = new ArrayList<>();
        mMorePanelAdapter = new MorePanelAdapter();
        mViewPager.setAdapter(mMorePanelAdapter);
        // mCurrentType must already be set by one of the type setters, because resetDatas switches
        // on it and a switch on a null String throws NullPointerException.
        resetDatas(mCurrentType);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // The dot list matches the adapter pages one to one, so index i is valid for any
                // page the pager reports.
                mCurrentPage = i;
                ImageView currentDotIV = dotImageViews.get(i);
                if (selectedDotIV != null) {
                    selectedDotIV.setSelected(false);
                }
                if (currentDotIV != null) {
                    currentDotIV.setSelected(true);
                    selectedDotIV = currentDotIV;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Rebuilds the panel when EmotionCache reports menu changes. Both paths rebuild with four
        // columns, whatever column count resetDatas picked.
        listener = new EmotionCache.MenuChangeListener() {
            @Override
            public void onMenuAdded(BoardMenuInfo info) {
                // Only reacts when the added menu is declared for the session type now shown.
                if (info.getSessionTypes().contains(mCurrentType)) {
                    setDatas();
                    restorePagerHeight();
                    mMorePanelAdapter.setData(getViewPagerData(allItems, 4));
                    mMorePanelAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(mCurrentPage);
                }
            }

            @Override
            public void onMenusInvalidated(String sessionType) {
                if (mCurrentType.equals(sessionType)) {
                    setDatas();
                    restorePagerHeight();
                    mMorePanelAdapter.setData(getViewPagerData(allItems, 4));
                    mMorePanelAdapter.notifyDataSetChanged();
                    // Clamps the page index after menus are removed. For example, if page 2 was
                    // current and only 2 pages remain, it moves to page 1.
                    if (mMorePanelAdapter.getCount() - 1 < mCurrentPage) {
                        mCurrentPage = mMorePanelAdapter.getCount() - 1;
                    }

                    // With a single page the dot bar is hidden; getViewPagerData shows it again
                    // only when there are more than eight entries.
                    if (mMorePanelAdapter.getCount() == 1) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    mViewPager.setCurrentItem(mCurrentPage);
                }
            }
        };
        EmotionCache.addListener(listener);
    }

    /**
     * Rebuilds everything for a session type: the fixed entries, the merged list, the pager height
     * and column count, and the pages. It does nothing until createView has created the pager and
     * the adapter.
     */
    private void resetDatas(String sessionType) {
        if (null == mViewPager || null == mMorePanelAdapter) {
            return;
        }
        pageItems.clear();
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Starts from the default height each time; the checks below may shrink it to one 112dp
        // row.
        lp.height = mPagerHeight;
        List<BoardMenuItem> menus = EmotionCache.getMenus(sessionType);
        int columns = 4;
        int type = -1;
        // Maps the session key to a list builder: "10" single chat, "11" public account, "1" full
        // group list, "2" reduced group list, and any other key the normal list.
        switch (sessionType) {
            case "10":
                type = 0;
                break;
            case "11":
                type = 2;
                break;
            case "2":
                type = 3;
                break;
            case "1":
                type = 1;
                break;
            default:
                break;
        }
        switch (type) {
            case 1:
                pageItems.addAll(getGroupIMList(false));
                break;
            case 2:
                pageItems.addAll(getPublicList());
                // 每页最多显示4x2
                if (menus.size() <= 2) {
                    lp.height = DipPixUtil.dip2px(getContext(), 112f);
                    if (menus.size() == 0) {
                        columns = 2;
                    }
                }
                break;
            case 3:
                pageItems.addAll(getGroupIMList(true));
                break;
            case 0:
                pageItems.addAll(getSingleIMList());
                break;
            default:
                pageItems.addAll(geNormalList());
                break;
        }
        setDatas();
        // Four entries or fewer fit one row, so the pager shrinks to 112dp; exactly two entries
        // use two columns. For example, a public chat with two fixed entries and no plugin menus
        // gives allItems of size 2, so it is 112dp and 2 columns.
        if (allItems.size() <= 4) {
            lp.height = DipPixUtil.dip2px(getContext(), 112f);
            if (allItems.size() == 2) {
                columns = 2;
            }
        }
        mViewPager.setLayoutParams(lp);
        mMorePanelAdapter.setData(getViewPagerData(allItems, columns));
        mMorePanelAdapter.notifyDataSetChanged();
    }

    /**
     * Only grows the pager back to its default height when more than four entries exist; it never
     * shrinks it, so a short panel stays tall after menus are added.
     */
    private void restorePagerHeight() {
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        if (allItems.size() > 4 && lp.height != mPagerHeight) {
            lp.height = mPagerHeight;
            mViewPager.setLayoutParams(lp);
        }
    }

    /**
     * Order is always the fixed entries, then plugin menus. The keyboard-setting entry (type 9,
     * titled 键盘设置) is appended only when at least one plugin menu exists.
     */
    private void setDatas() {
        // Rebuilt from pageItems each time, so entries don't pile up when the listener callbacks
        // call this repeatedly.
        allItems.clear();
        allItems.addAll(pageItems);
        //插入插件配置的自定义菜单
        List<BoardMenuItem> menus = EmotionCache.getMenus(mCurrentType);
        if (menus != null && menus.size()>0){
            allItems.addAll(menus);
            //自定义键盘设置菜单
            allItems.add(new BoardMenuItem(9, R.drawable.icon_keyboard_setting, getString(com.meltara.zh.ui.R.string.chat_more_keyboard_setting)));
        }
    }


    public void setSingleChatPage() {
        mCurrentType = "10";
    }

    public void setPublicPage() {
        mCurrentType = "11";
    }

    /**
     * Types 0 and 1 both map to "1" (full group list), 2 maps to "2" (reduced list), and any other
     * value becomes its own string; for example 4 gives "4", which uses the normal list with the
     * CRM check. The panel is only rebuilt when the key actually changes.
     */
    public void setGroupType(int type) {
        String lastType = mCurrentType;
        if (type == 1 || type == 0) {
            mCurrentType = "1";
        } else if (type == 2) {
            mCurrentType = "2";
        } else {
            mCurrentType = String.valueOf(type);
        }

        if (!TextUtils.equals(mCurrentType, lastType)) {
            resetDatas(mCurrentType);
            preloadVotePluginInfo();
        }
    }


    /**
     * Splits the items into pages of at most eight. For 11 items, the first pass takes 8 and the
     * second, at i=8, takes 11-8=3, giving two pages and two dots. The dot whose page equals
     * mCurrentPage is preselected.
     */
    private List<View> getViewPagerData(List<BoardMenuItem> items, int columns) {
        List<View> vpDatas = new ArrayList<>();
        // Clears the old dots together with the pages, so the dot count always equals the page
        // count.
        mMoreDot.removeAllViews();
        dotImageViews.clear();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; ) {
                List<BoardMenuItem> gradViewDatas = new ArrayList<>();
                int gradViewLoopCount = i + 8 >= size ? size - i : 8;
                for (int j = i; j < i + gradViewLoopCount; j++) {
                    BoardMenuItem item;
                    item = items.get(j);
                    gradViewDatas.add(item);
                }
                vpDatas.add(getSingleGradView(gradViewDatas, columns));
                this.addDotView(i / 8 == mCurrentPage);
                // 截取下一次数据
                i += 8;
            }
            // Only shows the dot bar; hiding it is left to the invalidation path, so a panel that
            // shrinks to one page through other paths keeps its earlier visibility.
            if (items.size() > 8) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        return vpDatas;
    }

    private void addDotView(boolean isSelected) {
        ImageView ivDot = new ImageView(getContext());
        int px = DipPixUtil.dip2px(getContext(), 6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // The dots are 6dp square, with 6dp margins on each side, centered vertically in the dot
        // bar.
        lp.setMargins(px, 0, px, 0);
        ivDot.setLayoutParams(lp);
        ivDot.setImageResource(R.drawable.bg_chat_more_dot);
        ivDot.setSelected(isSelected);
        dotImageViews.add(ivDot);
        if (isSelected) {
            selectedDotIV = ivDot;
        }
        mMoreDot.addView(ivDot);
    }

    @NonNull
    private LinearLayout getSingleGradView(List<BoardMenuItem> items, int numColumns) {
        // Each page gets its own grid and its own AttachmentAdapter that holds only that page's
        // slice of entries.
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_photo_page, null);
        NoScrollGridView gridView = (NoScrollGridView) linearLayout.findViewById(R.id.photo_gridview);
        gridView.setNumColumns(numColumns);
        AttachmentAdapter adapter = new AttachmentAdapter();
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        return linearLayout;
    }

    /**
     * Entries for one-to-one chats. Picture, camera and cloud appear only outside the special
     * channel. Audio (10) and video (11) calls appear only when the video-chat config value is
     * exactly "1"; an empty or missing value hides them.
     */
    private List<BoardMenuItem> getSingleIMList() {
        List<BoardMenuItem> list = new ArrayList<>();
        if (!ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            list.add(new BoardMenuItem(1, R.drawable.icon_photo, getString(R.string.im_chat_more_picture)));
            list.add(new BoardMenuItem(2, R.drawable.icon_camera, getString(R.string.im_chat_more_camera)));
            list.add(new BoardMenuItem(5, R.drawable.icon_cloud, getString(R.string.general_cloud)));
        }
        list.add(new BoardMenuItem(3, R.drawable.icon_favorite, getString(R.string.general_favorite)));
        list.add(new BoardMenuItem(6, R.drawable.icon_person_card, getString(R.string.general_deliveryinfo)));

        String config = ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AVAILABLE);
        // 判断是否通话可用
        boolean compareVisible = (!TextUtils.isEmpty(config) && config.equals("1"));
        if (compareVisible) {
            list.add(new BoardMenuItem(10, R.drawable.icon_audio_call, getString(R.string.im_chat_more_p2p_audio_chat)));
            list.add(new BoardMenuItem(11, R.drawable.icon_video_call, getString(R.string.im_chat_more_p2p_video_chat)));
        }
        list.add(new BoardMenuItem(14,R.drawable.icon_biying,getString(R.string.general_biyin)));
        return list;
    }

    /**
     * Entries for group chats. With isSimple true (key "2"), delivery info, receipt and type 14
     * are left out, so only the media entries, favorite and the optional video meeting remain.
     */
    private List<BoardMenuItem> getGroupIMList(boolean isSimple) {
        List<BoardMenuItem> list = new ArrayList<>();
        if (!ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            list.add(new BoardMenuItem(1, R.drawable.icon_photo, getString(R.string.im_chat_more_picture)));
            list.add(new BoardMenuItem(2, R.drawable.icon_camera, getString(R.string.im_chat_more_camera)));
            list.add(new BoardMenuItem(5, R.drawable.icon_cloud, getString(R.string.general_cloud)));
        }
        list.add(new BoardMenuItem(3, R.drawable.icon_favorite, getString(R.string.general_favorite)));

        String config = ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AVAILABLE);
        // 判断是否多方音视频可用
        boolean compareVisible = (!TextUtils.isEmpty(config) && config.equals("1"));
        if (compareVisible) {
            list.add(new BoardMenuItem(4, R.drawable.im_bottom_video_chat_icon, getString(R.string.video_meeting_generate)));
        }
        if (!isSimple) {
            list.add(new BoardMenuItem(6, R.drawable.icon_person_card, getString(R.string.general_deliveryinfo)));
            list.add(new BoardMenuItem(7, R.drawable.ic_receipt, getString(R.string.general_receipt)));
            list.add(new BoardMenuItem(14,R.drawable.icon_biying,getString(R.string.general_biyin)));
        }
        return list;
    }

    /**
     * Public-account entries are only picture and camera; in the special channel the list is
     * empty, and resetDatas then falls back to the short two-column layout.
     */
    private List<BoardMenuItem> getPublicList() {
        List<BoardMenuItem> list = new ArrayList<>();
        if (!ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            list.add(new BoardMenuItem(1, R.drawable.icon_photo, getString(R.string.im_chat_more_picture)));
            list.add(new BoardMenuItem(2, R.drawable.icon_camera, getString(R.string.im_chat_more_camera)));
        }
        return list;
    }

    /**
     * Fallback for any other session key. The CRM entry (type 12) is added only when the key is
     * "4" and the "crmControll" server config is fetched successfully; the returned value itself
     * isn't checked.
     */
    private List<BoardMenuItem> geNormalList() {
        List<BoardMenuItem> list = new ArrayList<>();
        if (!ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            list.add(new BoardMenuItem(1, R.drawable.icon_photo, getString(R.string.im_chat_more_picture)));
            list.add(new BoardMenuItem(2, R.drawable.icon_camera, getString(R.string.im_chat_more_camera)));
            list.add(new BoardMenuItem(5, R.drawable.icon_cloud, getString(R.string.general_cloud)));
        }
        list.add(new BoardMenuItem(3, R.drawable.icon_favorite, getString(R.string.general_favorite)));
        if (TextUtils.equals(mCurrentType, String.valueOf(4))) {
            Result<String> config = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("crmControll");
            //判断 CRM 是否可用
            boolean compareVisible = config.isSuc();
            if (compareVisible) {
                list.add(new BoardMenuItem(12, R.drawable.crm_control, getString(R.string.crm_control)));
            }
        }
        return list;
    }

    /**
     * Receives the panel's actions; the tap switch in AttachmentAdapter picks the callback from
     * the entry's menuType.
     */
    public interface TakePhotoListener {
        void onPicture();
        void onVotePlugin(FunctionMenuPlugin votePlugin);
        void onCamera();
        void onFavorite();
        void onVideoMeeting();
        void openCloud(String url);
        void onKeyboardSetting(String sessionType);
        void onCustomMenu(String targetUrl);
        void onDeliveryInfo();
        void onReceipt();
        void onVideoCall();
        void onAudioCall();
        void onCrmControl();
        void onBiying();
    }

    /**
     * Grid adapter for one page. Each entry's subType holds a drawable resource id, except for
     * plugin menus (menuType 8), whose icon is loaded as a bitmap from menuInfo.
     */
    private class AttachmentAdapter extends BaseAdapter {

        public List<BoardMenuItem> items = new ArrayList<>();

        AttachmentAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public void setItems(List<BoardMenuItem> items) {
            // A null list leaves the current items untouched rather than clearing them.
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public BoardMenuItem getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BoardMenuItem item = items.get(position);
            int resId = item.subType;
            // A new item view is inflated on every call; convertView isn't reused.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_attachment, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.grid_item_attachment_icon);
            TextView textView = (TextView) view.findViewById(R.id.grid_item_attachment_name);
            if (item.menuType == 8) {
                imageView.setImageBitmap(EmotionCache.loadIcon(item.menuInfo));
            } else {
                imageView.setImageResource(resId);
            }
            textView.setText(item.shortTitle);
            view.setTag(item);
            view.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    // Taps are ignored when no listener is set, for example after the no-argument
                    // constructor with no later setOnTakePhotoListener call.
                    if (onTakePhotoListener == null) {
                        return;
                    }
                    // The entry is fetched again at tap time by the captured position from this
                    // adapter's own list.
                    BoardMenuItem clickItem = items.get(position);
                    switch (clickItem.menuType) {
                        case 1:
                            onTakePhotoListener.onPicture();
                            break;
                        case 2:
                            onTakePhotoListener.onCamera();
                            break;
                        case 3:
                            onTakePhotoListener.onFavorite();
                            break;
                        case 4:
                            onTakePhotoListener.onVideoMeeting();
                            break;
                        case 5:
                            onTakePhotoListener.openCloud(CMB_Cloud);
                            break;
                        case 9:
                            // Passes the current session key, so the keyboard settings act on the
                            // session type being shown.
                            onTakePhotoListener.onKeyboardSetting(mCurrentType);
                            break;
                        case 6:
                            onTakePhotoListener.onDeliveryInfo();
                            break;
                        case 7:
                            onTakePhotoListener.onReceipt();
                            break;
                        case 11:
                            onTakePhotoListener.onVideoCall();
                            break;
                        case 10:
                            onTakePhotoListener.onAudioCall();
                            break;
                        case 8:
                            // Plugin menus carry their own target URL, which goes to the listener
                            // as it is.
                            onTakePhotoListener.onCustomMenu(clickItem.targetUrl);
                            break;
                        case 12:
                            onTakePhotoListener.onCrmControl();
                            break;
                        case 13:
                            openVotePlugin();
                            break;
                        case 14:
                            onTakePhotoListener.onBiying();
                            break;
                        default:
                            break;
                    }
                }

                private void openVotePlugin() {
                    // With nothing cached, the plugin data is fetched and the result, or null on
                    // failure, is posted to the main thread. Once cached, the listener is called
                    // at once on the tap's thread.
                    if (mVotePluginInfo == null) {
                        getVotePluginInfo(new ResultCallback<FunctionMenuPlugin>() {
                            @Override
                            public void onSuccess(FunctionMenuPlugin result) {
                                deliverPlugin(result);
                            }

                            @Override
                            public void onFailed(int errcode, String msg) {
                                if (mHandler != null) {
                                    mHandler.post(() -> onTakePhotoListener.onVotePlugin(null));
                                }
                            }

                            public void deliverPlugin(FunctionMenuPlugin result) {
                                if (mHandler != null) {
                                    mHandler.post(() -> onTakePhotoListener.onVotePlugin(result));
                                }
                            }
                        });
                    } else {
                        onTakePhotoListener.onVotePlugin(mVotePluginInfo);
                    }
                }
            });
            return view;
        }
    }

    private void preloadVotePluginInfo() {
        // Loads only when the panel is visible, nothing is cached yet, and fixed entries exist;
        // the scan below then checks that a vote entry (type 13) is among them.
        if (!isVisible() || null != mVotePluginInfo || null == pageItems || pageItems.isEmpty()) {
            return;
        }

        boolean hasVotePlugin = false;
        for (BoardMenuItem item : pageItems) {
            if (item.menuType == 13) {
                hasVotePlugin = true;
                break;
            }
        }

        if (hasVotePlugin) {
            // Called with no callback, so a success only fills the cache and a failure is silent.
            getVotePluginInfo(null);
        }
    }

    /**
     * Two-step lookup: the "votePluginId" server config supplies the id, then the loaded plugin
     * list is searched for a plugin with that id. Every failure path reports through the optional
     * callback with code -1 or the loader's error code, and only a match is cached.
     */
    private void getVotePluginInfo(@Nullable ResultCallback<FunctionMenuPlugin> callback) {
        // 先取配置，确认投票插件是否开启
        Result<String> r = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("votePluginId");
        // A failed config fetch means the vote plugin isn't enabled, so the plugin list is never
        // requested.
        if (!r.isSuc()) {
            if (null != callback) {
                callback.onFailed(-1, "get vote plugin id fail.");
            }
            return;
        }
        // 投票插件已开启，取插件列表
        String votePluginId = r.result();
        HomeTabUtil.loadPluginList(new ResultCallback<FunctionMenuBeanList>() {

            @Override
            public void onSuccess(final FunctionMenuBeanList result) {
                handlePlugins(result);
            }

            @Override
            public void onFailed(final int errcode, final String msg) {
                if (null != callback) {
                    callback.onFailed(errcode, msg);
                }
            }

            public void handlePlugins(FunctionMenuBeanList result) {
                // A null result, a null plugin list and an empty plugin list are all treated as
                // "no vote plugin".
                if (null == result || null == result.getPlugins() || result.getPlugins().isEmpty()) {
                    if (null != callback) {
                        callback.onFailed(-1, "has no vote plugin data");
                    }
                    return;
                }
                // 遍历插件队列，根据插件id获取投票插件配置数据，如未找到，提示加载出错
                FunctionMenuPlugin votePluginInfo = null;
                for (FunctionMenuPlugin plugin : result.getPlugins()) {
                    // TextUtils.equals treats two nulls as equal and a single null as different,
                    // so the first plugin whose id equals the configured id is taken.
                    if (TextUtils.equals(votePluginId, plugin.getPluginId())) {
                        votePluginInfo = plugin;
                        break;
                    }
                }
                if (null == votePluginInfo) {
                    if (null != callback) {
                        callback.onFailed(-1, "has no vote plugin data");
                    }
                    return;
                }
                // 成功取到投票插件配置数据，内部保存，并执行回调中的成功参数方法
                setVotePluginInfo(votePluginInfo);
                if (null != callback) {
                    callback.onSuccess(votePluginInfo);
                }
            }

        });
    }

    private void setVotePluginInfo(FunctionMenuPlugin mVotePluginInfo) {
        this.mVotePluginInfo = mVotePluginInfo;
    }

}
