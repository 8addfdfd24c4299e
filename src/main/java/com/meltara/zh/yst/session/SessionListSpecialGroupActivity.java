/*
 * Shows the session list for one special group, with a SpecialGroupPresenter supplying sessions,
 * title, sort type and group count, and calling back into this activity through the
 * SwipeSessionContract.View2 methods. The base activity drives setup through onInitPresenter,
 * findViewById, initTitle and initData; initData and onResume both call the presenter's openMenu,
 * and list data comes back through refreshListData. The value of getCount() picks the extra UI: 2
 * enables the nav-bar repeat-click action, the overflow menu and the long-press session menu,
 * while 4 enables a one-item console menu. Taps, swipes and long presses on the SwipeListView are
 * forwarded to the presenter or the adapter.
 */
package com.meltara.zh.yst.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.SessionListAdapter;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.chat.group.util.SpecialGroupManager;
import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meltara.zh.yst.chatdetail.group.SpecialGroupSettingActivity;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.BaseSwipeListViewListener;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.session.cache.MarkUnreadType;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.search.SearchActivity;

import java.util.List;

public class SessionListSpecialGroupActivity extends MVPBaseActivity implements SwipeSessionContract.View2{

    private SessionListAdapter mAdapter;
    private SwipeListView mSessionListView;
    /**
     * Created when the field is initialised, so it already exists when onInitPresenter binds it to
     * this view; every later callback dereferences it without a null check.
     */
    private SwipeSessionContract.Presenter mPresenter = new SpecialGroupPresenter();
    /**
     * popupMenu holds the latest long-press menu and mMenu the latest nav-bar menu; each is
     * replaced whenever a new one is shown, and onDestroy dismisses whichever is still set.
     */
    private PopupMenu popupMenu;
    private PopupMenu mMenu;
    private NavBarLayout navBarLayout;
    private View sortViewLayout;
    private TextView sordTypeView;

    /**
     * Set by moveToPosition when it hands the scroll to smoothScrollToPosition: SCROLL for targets
     * below the visible range, SCROLL_TOP for targets at or above it. The idle-scroll callback
     * uses them to realign, and a user touch-scroll clears both.
     */
    private boolean SCROLL = false;
    private boolean SCROLL_TOP = false;

    /**
     * Times of the last two nav-bar clicks in milliseconds, compared against
     * RTCConst.pollIntervalMs to detect a quick repeat.
     */
    private long mLastClickUpTime = 0;
    private long mCurClickUpTime = 0;
    private int mViewClickedCount = 0;//view被连击判定

    /**
     * Target index in adapter terms, meaning the list position minus the header views; it stays -1
     * until moveToPosition runs.
     */
    private int intoPosition = -1; //跳转的位置

    /**
     * Duration in milliseconds passed to smoothScrollBy for the alignment scroll.
     */
    int SCROLL_TIME = 500;  //自动滚动时长

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_customer_list;
    }

    @Override
    protected void findViewById() {
        mSessionListView = (SwipeListView)findViewById(R.id.session_list);
        View listEmptyPanel = findViewById(R.id.list_empty_panel);
        ImageView image = findViewById(R.id.list_empty_icon);
        sortViewLayout = findViewById(R.id.sort_type_layout);
        sordTypeView = findViewById(R.id.sort_type);
        // Tapping the sort label only calls the presenter's closeMenu(); the label's appearance
        // changes only when the presenter calls updateSortTypeView.
        sordTypeView.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                //点击切换排序规则
                mPresenter.closeMenu();
            }
        });
        // Paints the label from the current sort type right away, so sordTypeView must be assigned
        // above this call.
        updateSortTypeView(mPresenter.getSortType());

        TextView textView = findViewById(R.id.list_empty_tip);
        // The empty-state text embeds the presenter's title, so getTitle() must already return a
        // value this early in setup.
        String empty_msg_tip = "暂无" + mPresenter.getTitle() + "的聊天会话记录";
        textView.setText(empty_msg_tip);
        textView.setVisibility(View.VISIBLE);

        image.setBackgroundResource(R.drawable.common_empty_view);
        // The list shows listEmptyPanel itself whenever the adapter has no rows, so
        // refreshListData only has to toggle the sort bar.
        mSessionListView.setEmptyView(listEmptyPanel);
        mSessionListView.setDividerHeight(0);
        mSessionListView.setSwipeListViewListener(mBaseSwipeListViewListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is refreshed after the base teardown, then any popup still open is
        // dismissed; either menu may be null if it was never shown.
        mPresenter.refresh();
        if (popupMenu != null) popupMenu.dismiss();
        if (mMenu != null) mMenu.dismiss();
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        this.navBarLayout = navBarLayout;
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(mPresenter.getTitle());

            navBarLayout.setRightBtn2Icon(R.drawable.search_view_search_icons, new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    Intent intent = new Intent(SessionListSpecialGroupActivity.this, SearchActivity.class);
                    // The search screen receives the group count under the extra "groupType".
                    intent.putExtra("groupType", mPresenter.getCount());

                    SessionListSpecialGroupActivity.this.startActivity(intent);
                }
            });


        // The touch listener only records raw coordinates and returns false, so the click listener
        // below still receives the tap.
        navBarLayout.setOnTouchListener(onTouchListener);
        navBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for count 2. The action fires when the click comes within
                // RTCConst.pollIntervalMs of the previous one, or when the counter reaches 2; the
                // counter is cleared only when the action fires. For example, a first click sets
                // the counter to 1, and a second click makes it 2 and calls bindListView.
                if(mPresenter.getCount() == 2){
                    mLastClickUpTime = mCurClickUpTime;
                    mCurClickUpTime = System.currentTimeMillis();
                    mViewClickedCount++;//被连击次数加1

                    if (mViewClickedCount >= 2 || (mCurClickUpTime - mLastClickUpTime) < RTCConst.pollIntervalMs) {
                        // 连击事件的响应
                        mPresenter.bindListView(mSessionListView);
                        mViewClickedCount = 0;
                    }
                }

            }
        });

        // Right-button choice by count: 2 opens the group menu and 4 opens the console menu; any
        // other value sets no right button here.
        if (mPresenter.getCount() == 2){
            navBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
        }else if(mPresenter.getCount() == 4){
            navBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCompanyCustomerMenu(v);
                }
            });

        }

    }



    @Override
    public void updateSortTypeView(int sortType) {
        // Sort type 2 is drawn as the active state, with blue text and a checked icon; every other
        // value falls back to black text and the unchecked icon.
        if (sortType == 2) {
            sordTypeView.setTextColor(getResources().getColor(R.color.text_blue_5995EF));
            sordTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sessionlist_unread_sort_checked, 0, 0, 0);

        } else {
            sordTypeView.setTextColor(getResources().getColor(R.color.text_black1));
            sordTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sessionlist_unread_sort, 0, 0, 0);
        }
    }

    private void showMenu(View anchor) {
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Places the popup from the anchor's window position at x = left + width - 105 and y = top
        // + 40; for example, an anchor at (900, 60) with width 120 gives (915, 100).
        mMenu = new PopupMenu(this).showAt(location[0]  + anchor.getWidth() - 105, location[1] + 40).setCancelable(true).setCancelVisible(false).setCloseOnTouchOutside(true);
        mMenu.addIconItem("连线客户", R.drawable.menu_custom, PopupMenu.SheetItemColor.Light, new PopupMenu.ItemClickListener() {
            @Override
            public void onClick(int which) {
                //选择连线客户
                Intent intent = new Intent();
                intent.setClass(SessionListSpecialGroupActivity.this, GroupListActivity.class);
                // GroupListActivity is opened with list_type 2.
                intent.putExtra("list_type", 2);
                startActivity(intent);
            }
        });

        mMenu.addIconItem("快捷方式", R.drawable.menu_desktop, PopupMenu.SheetItemColor.Light, new PopupMenu.ItemClickListener() {
            @Override
            public void onClick(int which) {
                intoShortCut();
            }
        });

        mMenu.addIconItem("设置", R.drawable.menu_setting, PopupMenu.SheetItemColor.Light, new PopupMenu.ItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass( SessionListSpecialGroupActivity.this, SpecialGroupSettingActivity.class);
                startActivity(intent);

            }
        });




        mMenu.showIconMenu();
    }
    private void showCompanyCustomerMenu(View anchor) {
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Same placement rule as showMenu, but 75 px in from the anchor's right edge.
        mMenu = new PopupMenu(this).showAt(location[0]  + anchor.getWidth() - 75, location[1] + 40).setCancelable(true).setCancelVisible(false).setCloseOnTouchOutside(true);
        mMenu.addIconItem("控制台", R.drawable.menu_controller, PopupMenu.SheetItemColor.Light, new PopupMenu.ItemClickListener() {
            @Override
            public void onClick(int which) {
                // The console URL is read from the server config on each tap; if the result is not
                // a success, a toast is shown and nothing is opened.
                Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("crmControll");
                if(result.isSuc()){
                    String crmControlPage = result.result();
                    BaseActivityBridge.urlJump(getContext(), crmControlPage);
                }else {
                    ToastUtils.showShortToast(getContext(),R.string.get_config_failed);
                }
            }
        });
        mMenu.showIconMenu();
    }

    private void intoShortCut(){
        SpecialGroupExtBean memberBean = null;
        SpecialGroupExtBean specialGroup = null;
        // Takes the first non-null special group whose type is 2, skipping null entries; if no
        // group matches, nothing happens.
        List<SpecialGroupExtBean> specialGroups = SpecialGroupManager.getInstance().loadSpecialGroups();
        for (SpecialGroupExtBean chatGroup : specialGroups){
            if (chatGroup == null) continue;

            if (2 == chatGroup.getType()){
                memberBean = chatGroup;
                break;
            }
        }
        specialGroup = memberBean;
        if (specialGroup != null){
            // Passes the matching group's title and icon URL to the presenter's renameSession.
            mPresenter.renameSession(specialGroup.getTitle(), specialGroup.getIconurl());
        }
    }

    /**
     * 界面滚动处理，滚动到指定位置
     */
    @Override
    public void moveToPosition(int position) {
        // The incoming position counts header views, while intoPosition is the adapter index. For
        // example, with 1 header and position 5, intoPosition is 4.
        intoPosition = position - mSessionListView.getHeaderViewsCount();
        int firstItem = mSessionListView.getFirstVisiblePosition();
        int lastItem = mSessionListView.getLastVisiblePosition();
        // There are three cases. A target at or above the first visible row, or below the last, is
        // reached with smoothScrollToPosition, and a flag is set so the idle callback finishes the
        // alignment. A target that is already visible is scrolled directly by an exact pixel
        // offset.
        if (position <= firstItem) {
            mSessionListView.smoothScrollToPosition(position);
            SCROLL_TOP = true;
        } else if (position <= lastItem) {
            // A header row (intoPosition < 0) has no adapter height, so a fixed 2 is used instead.
            int childHeight = intoPosition < 0 ? 2 : mAdapter.getItemHeight(intoPosition);
            // The child index is relative to the first visible row. For example, with position 5
            // and first visible 3, child 2's top plus the item height becomes the scroll distance.
            int top = mSessionListView.getChildAt(position - firstItem).getTop() + childHeight;
            mSessionListView.smoothScrollBy(top, SCROLL_TIME);
        } else {
            mSessionListView.smoothScrollToPosition(position);
            SCROLL = true;
        }
    }

    @Override
    public void updateTitleCount(String title) {
        navBarLayout.setTitle(title);
    }


    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the last raw touch coordinates of the nav bar in x and y.
            x = (int) event.getRawX();
            y = (int) event.getRawY();
            return false;
        }
    };

    int x;
    int y;

    /**
     * When scrolling stops after a flagged smoothScrollToPosition, this listener scrolls once more
     * so the target row lines up. A user drag cancels the pending realignment.
     */
    private AbsListView.OnScrollListener mSessionScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                //滚动停止后对齐到跳转的位置
                if (SCROLL || SCROLL_TOP) {
                    // Recomputes the target's child index now that scrolling has stopped; the
                    // bounds check skips realignment when the target is not among the attached
                    // children, which keeps getChildAt from returning null.
                    int childIndex = intoPosition + mSessionListView.getHeaderViewsCount() - mSessionListView.getFirstVisiblePosition();
                    if (childIndex >= 0 && childIndex < mSessionListView.getChildCount()) {
                        int top = mSessionListView.getChildAt(childIndex).getTop() + mAdapter.getItemHeight(intoPosition);
                        mSessionListView.smoothScrollBy(top, SCROLL_TIME);
                    }
                }
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                // A user drag clears both flags, so a later idle state does not pull the list back
                // to the old target.
                SCROLL = false;
                SCROLL_TOP = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created and attached before openMenu, because refreshListData and
        // moveToPosition dereference mAdapter.
        mAdapter = new SessionListAdapter(this, mSessionListView, false);
        mSessionListView.setAdapter(mAdapter);

        mPresenter.openMenu();

    }

    @Override
    protected boolean isSupportPadModel() {
        return true;
    }

    @Override
    public void refreshListData(List<UISession> listData) {
        // The sort bar is visible only for a non-empty list; null and empty lists both hide it,
        // and the list is still handed to the adapter unchanged.
        if (null != listData && listData.size() != 0 ){
            sortViewLayout.setVisibility(View.VISIBLE);
        }else {
            sortViewLayout.setVisibility(View.GONE);
        }
        mAdapter.setSessions(listData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On pad devices, records the group count as the current index in SessionCache each time
        // the screen resumes.
        if(mPresenter != null && mIsPadDevice){
            SessionCache.inst().setCurrentIndex(mPresenter.getCount());
        }
        // Asks the presenter to reload on every resume, in addition to the call in initData.
        mPresenter.openMenu();
    }

    private BaseSwipeListViewListener mBaseSwipeListViewListener = new BaseSwipeListViewListener() {
        @Override
        public void onClickFrontView(int position) {
            // A front-view tap passes only the row position; the presenter resolves the session.
            mPresenter.onSessionClick(position);
        }

        @Override
        public void onOpened(int position, boolean toRight) {
            // Opening or closing a swipe puts the adapter in edit mode and records that row's open
            // state; onListChanged turns edit mode off again.
            mAdapter.setEditMode(true);
            mAdapter.setOpenedItem(position, true);
        }

        @Override
        public void onClosed(int position, boolean fromRight) {
            mAdapter.setEditMode(true);
            mAdapter.setOpenedItem(position, false);
        }

        @Override
        public int onChangeSwipeMode(int position) {
            // Reports mode 0 for every row.
            return 0;
        }

        @Override
        public void onListChanged() {
            mAdapter.setEditMode(false);
        }

        /**
         * 长按处理
         */
        @Override
        public void onLongClickFrontView(final int position, final int x, final int y) {
            // The session is taken from the presenter's list by row position; the menu is built
            // only for count 2 and a non-null session.
            final UISession session = mPresenter.getSessions().get(position);
            if (mPresenter.getCount() == 2 && session != null) {
                popupMenu = new PopupMenu(SessionListSpecialGroupActivity.this.getContext()).showAt(x, y).setCancelable(true)
                        .setCancelVisible(false).setCloseOnTouchOutside(true);
                // The first item's label depends on isTop(), and tapping it flips the pinned
                // state.
                popupMenu.addItem(getContext().getString(session.isTop() ? R.string.home_session_item_cancel_top : R.string.home_session_item_top), PopupMenu.SheetItemColor.Gray_555, new PopupMenu.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        session.setTop(!session.isTop(), true);
                    }
                });
                // Rows with unread messages get a mark-read item; rows with no unread messages get
                // a mark-unread item.
                if (session.getUnreadCount() > 0) {
                    popupMenu.addItem(getContext().getString(R.string.home_session_mark_read), PopupMenu.SheetItemColor.Gray_555, new PopupMenu.ItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            session.setMarkUnread(MarkUnreadType.MARKREAD, true);
                        }
                    });

                } else {
                    popupMenu.addItem(getContext().getString(R.string.home_session_mark_unread), PopupMenu.SheetItemColor.Gray_555, new PopupMenu.ItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            session.setMarkUnread(MarkUnreadType.MARKUNREAD, true);
                        }
                    });
                }
                // The delete item does not remove the session here; it hands the session to the
                // presenter's showSessionMenu.
                popupMenu.addItem(getContext().getString(R.string.home_session_item_delete), PopupMenu.SheetItemColor.Gray_555, new PopupMenu.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mPresenter.showSessionMenu(session);
                    }
                });
                if (popupMenu.getItemCount() > 0) {
                    popupMenu.showTextMenu();
                }
            }

        }

    };

}
