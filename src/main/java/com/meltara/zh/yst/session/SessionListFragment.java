/*
 * Shows the chat session list: a swipeable ListView with header rows (a PC-online bar, a
 * horizontal direct-entry strip and a 6-column grid of top sessions) and a status area for
 * connection and offline-message fetching. It is the view half of SessionContract: the presenter
 * is attached in onInitPresenter and detached in onDestroyView, and it pushes data back through
 * refreshSessionListData, updateDirect and moveToPosition. createView registers SDK observations
 * for login status, PC notices and offline-message events, and onDestroyView clears them. Those
 * events, and onResume, feed refreshConnectStatus and refreshTitle, which switch the hint views.
 * onPause saves the list's scroll position in SessionCache, and onResume restores it.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.MVPBaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.callcolumn.CallListActivity;
import com.meltara.zh.yst.chat.activity.PCLoginActivity;
import com.meltara.zh.yst.chat.adapter.SessionListAdapter;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.common.network.ConnectionDiagnoseActivity;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.BaseSwipeListViewListener;
import com.meltara.zh.yst.common.viewsupport.ClickableSpanTextView;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.manager.ServiceConfigCache;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.model.MessageView;
import com.meltara.zh.yst.model.VoteOptionSelection;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.direct.adapter.DirectListAdapter;
import com.meltara.zh.yst.session.direct.adapter.SessionTopAdapter;
import com.meltara.zh.yst.session.find.RecyclerItemClickListener;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

import app.account.SystemInterface;

/**
 * session 列表
 *
 */
@UIProtect
public class SessionListFragment extends MVPBaseFragment implements SessionContract.SessionView {
    /**
     * Static, so it is shared by every instance of this fragment. setUserVisibleHint writes it,
     * and isFront() reads it without needing an instance.
     */
    private static boolean isShown = false;

    /**
     * session位置改变后需要的平滑移动到上次的位置更新过程坐标
     */
    private int intoPosition = -1;

    /**
     * session位置改变后需要的平滑移动到上次的位置更新过程所需的时间，scroll Time
     */
    private int scrollTime = 500;
    /**
     * Set in createView only in home mode. The next onResume then selects row 1 instead of
     * restoring the cached scroll position, and clears the flag, so this happens once per created
     * view.
     */
    private boolean isFirstAttach = false;
    /**
     * ListView
     */
    private SwipeListView mSessionListView;

    /**
     * adapter
     */
    private SessionListAdapter mAdapter;

    /**
     * presenter
     */
    SessionContract.SessionPresenter mPresenter = new SessionListPresenter();

    // 是否在home展现
    private boolean mIsHome = true;

    //通知条
    protected ClickableSpanTextView mStateView;
    /**
     * Stays null until initNetView runs. refreshConnectStatus and refreshTitle return early while
     * it is null, so status events that arrive before then change nothing.
     */
    protected View mNetView = null;

    /**
     * Kept so showHistoryDialog can skip creating another dialog while this one is still showing.
     */
    Dialog historyDialog;
    /**
     * Inflated in initHeaderView. It holds pcShowLayout and the pc_state_tip text, and it is
     * removed and re-added as a header on every CONNECT_SUCCESS.
     */
    View showPcView;
    LinearLayout pcShowLayout;
    private TextView mStatusTextView;
    private static String TAG = "SessionListFragment";

    /**
     * The most recent long-press menu. onLoginStatusEvent dismisses it when the status becomes
     * OFFLINE_SELF or OFFLINE_FORCE.
     */
    private PopupMenu popupMenu = null;
    /**
     * Inflated in initHeaderView but added to the list only when the connection succeeds, so the
     * direct strip stays hidden until then.
     */
    private View mDirectLayout;
    private RecyclerView mDirectView;
    /**
     * Built in code by initTopSessionView rather than from the layout, and used as a list header.
     */
    private RecyclerView mTopSessionView;
    private DirectListAdapter mDirectAdapter;
    SessionTopAdapter mTopAdapter;
    /**
     * Kept so initTopSessionView can remove the previous touch listener before adding a new one;
     * otherwise a tap would be handled twice.
     */
    private RecyclerItemClickListener listener;
    /**
     * The three observations are kept in fields so onDestroyView can clear their observers and
     * drop them.
     */
    private Observation<PCNotice> pcNoticeObservation;
    private Observation<ILoginEvent> loginObservation;
    private Observation<OfflineMSGNotice> offlineMSGNoticeObservation;
    /**
     * The first visible item recorded while no scroll is in progress. onScroll compares against it
     * to decide the scroll direction.
     */
    private int currentItemPosition = 0;
    /**
     * scroll and scrollTop are set by moveToPosition when it falls back to smoothScrollToPosition.
     * When the list goes idle, the scroll listener then applies a final smoothScrollBy correction.
     * A touch scroll clears both flags.
     */
    private boolean scroll;
    private boolean scrollTop;

    @Override
    protected void onInitPresenter() {
        // Makes this fragment the presenter's view; detachView in onDestroyView undoes it.
        mPresenter.attachView(this);
    }

    @Override
    public Fragment getContextCus() {
        // Gives the presenter this Fragment itself rather than its Activity.
        return this;
    }

    @Override
    public void showCreateGroupDialog(int contentResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Reuses the base class progress dialog; showCreateGroupFail and showCreateGroupSuc both
        // dismiss it.
        super.showProgressDialog(contentResId, cancelable, cancelListener);
    }

    @Override
    public void showCreateGroupFail() {
        dismissProgressDialog();
        ToastUtils.showShortToast(getActivity(), R.string.create_group_failed);
    }

    @Override
    public void showCreateGroupSuc() {
        dismissProgressDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        // With no arguments, or no "SessionListFragment.IsHome" key, the fragment stays in home
        // mode. A false value makes deletes finish the host (setFinishOnDelete) and lets
        // finishActivityIfPadModel finish the activity.
        if (getArguments() != null) {
            mIsHome = getArguments().getBoolean("SessionListFragment.IsHome", true);
        }
        if (mIsHome) {
            isFirstAttach = true;
        }
        mSessionListView = (SwipeListView) parentView.findViewById(R.id.session_list);
        // Clears any target left from an earlier view so the idle-scroll correction cannot jump to
        // a stale row.
        intoPosition = -1;
        // Order matters. initTopSessionView must create mTopSessionView before initHeaderView adds
        // it as a header. initHeaderView must inflate mDirectLayout and showPcView before the
        // lookups below search inside them.
        initTopSessionView();
        initHeaderView();
        mSessionListView.setFocusableInTouchMode(true);
        mSessionListView.requestFocus();
        // The direct strip lives inside the inflated mDirectLayout header; its layout manager is
        // set later in init.
        mDirectView = (RecyclerView) mDirectLayout.findViewById(R.id.zh_direct);
        mDirectAdapter = new DirectListAdapter(getContext());
        mDirectView.setAdapter(mDirectAdapter);
        pcShowLayout = (LinearLayout) showPcView.findViewById(R.id.showPcStatus);
        pcShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PCLoginActivity.class);
                startActivity(intent);
                // Each tap on the PC bar opens PCLoginActivity and logs gesture subtype "18".
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("18"));
            }
        });
        mStatusTextView = (TextView) parentView.findViewById(R.id.layout_status_hint);
        // Must run before the observations are registered, so that status events reaching
        // refreshTitle find mNetView and its text view already set.
        initNetView();
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        // Each login status change goes to onLoginStatusEvent.
        loginObservation.setObserver(e -> onLoginStatusEvent(e));
        pcNoticeObservation = ZHOpenSDK.getManager(SystemManagerExt.class).observePcNoticeEvent();
        pcNoticeObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object notice) {
                // The observer receives an untyped Object and casts it; the cast assumes this
                // observation only delivers PCNotice values.
                onPcNoticeChanged((PCNotice) notice);
            }

            public void onPcNoticeChanged(PCNotice notice) {
                // PC_ONLINE and PC_OFFLINE show or hide the bar. The two NOTIFY variants only
                // switch the tip text between its normal and mute wording and leave visibility as
                // it is. Any other notice is ignored.
                if (notice == PCNotice.PC_ONLINE) {
                    pcShowLayout.setVisibility(View.VISIBLE);
                } else if (notice == PCNotice.PC_OFFLINE) {
                    pcShowLayout.setVisibility(View.GONE);
                } else if (notice == PCNotice.PC_ONLINE_NOTIFY) {
                    ((TextView) showPcView.findViewById(R.id.pc_state_tip)).setText(R.string.pcStatusTip);
                } else if (notice == PCNotice.PC_ONLINE_NOTIFY_MUTE) {
                    ((TextView) showPcView.findViewById(R.id.pc_state_tip)).setText(R.string.pcStatusTipMute);
                }
            }
        });
        offlineMSGNoticeObservation = ZHOpenSDK.getManager(SystemManager.class).observeOfflineMsgEvent();
        offlineMSGNoticeObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object notice) {
                onOfflineNoticeChanged((OfflineMSGNotice) notice);
            }

            public void onOfflineNoticeChanged(OfflineMSGNotice notice) {
                // START_FETCH_MSG shows the fetching text and FETCH_MSG_OVER hides the status
                // area; other notices change nothing.
                if (notice == OfflineMSGNotice.START_FETCH_MSG) {
                    //展示获取离线消息UI
                    refreshTitle(TitleEnum.FETCHING);
                } else if (notice == OfflineMSGNotice.FETCH_MSG_OVER) {
                    refreshTitle(TitleEnum.DISMISS);
                }
            }
        });
        //隐藏home页navBar
        if (navBarLayout != null) {
            // navBarLayout comes from the base class and is hidden for this list whenever it
            // exists.
            navBarLayout.setVisibility(View.GONE);
        }
    }

    private void onLoginStatusEvent(ILoginEvent e) {
        // The status view is refreshed first. When the user is logged out or kicked off, any open
        // long-press menu is then closed so no session action runs after that.
        refreshConnectStatus(e.getLoginStatus());
        if ((e.getLoginStatus() == LoginStatus.OFFLINE_SELF || e.getLoginStatus() == LoginStatus.OFFLINE_FORCE) && popupMenu != null) {
            popupMenu.dismiss();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The static flag must be written before showHistoryDialog, because that method only
        // proceeds when isShown is true.
        isShown = isVisibleToUser;
        showHistoryDialog();
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static boolean isFront() {
        return isShown;
    }

    /**
     * Creates the dialog only when every check passes: version "V5", logged in, no dialog already
     * showing, fragment visible, first install of the app, and config "history_msg_has_show" not
     * equal to "true". It is called from setUserVisibleHint, onResume and CONNECT_SUCCESS, so
     * these checks keep the calls from stacking dialogs.
     */
    private void showHistoryDialog() {
        //历史消息拉取dialog
        if ("V5".equals(ZhServiceLocator.getService(SystemInterface.class).getVersion())
                && SDKApi.inst().isLogged()
                && (historyDialog == null || !historyDialog.isShowing())
                && isShown
                //判断是否是第一次安装本软件
                && PackageUtils.isFirstInstall(getContext())) {
            // The comparison is written as "true".equals so that a missing config value counts as
            // not shown and the dialog is created.
            if (!"true".equals(ServiceConfigCache.getInstance().getConfig("history_msg_has_show"))) {
                //历史消息拉取
                historyDialog = HistoryMsgDialog.createHistoryMsgDialog(getActivity());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Each observer is set to null so no callback reaches the destroyed views. Each field is
        // then nulled so a second call skips the block.
        super.onDestroyView();
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
        if (pcNoticeObservation != null) {
            pcNoticeObservation.setObserver(null);
            pcNoticeObservation = null;
        }
        if (offlineMSGNoticeObservation != null) {
            offlineMSGNoticeObservation.setObserver(null);
            offlineMSGNoticeObservation = null;
        }
        // Matches attachView in onInitPresenter.
        mPresenter.detachView();
    }

    private void updateLoginStatus() {
        // A synchronous query; a failed result is treated as UN_CONNECT so the disconnected bar
        // appears.
        Result<LoginStatus> statusResult = ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
        if (statusResult.isSuc()) {
            refreshConnectStatus(statusResult.result());
        } else {
            refreshConnectStatus(LoginStatus.UN_CONNECT);
        }
    }

    private void refreshConnectStatus(LoginStatus loginStatus) {
        // Ignored when detached or before initNetView has run; the show methods below dereference
        // mNetView and the status text.
        if (mNetView == null || !isAdded()) {
            return;
        }
        switch (loginStatus) {
            case IN_AUTH:
            case CONNECTING:
                // IN_AUTH and CONNECTING both go through the delayed connecting check in
                // showConnecting.
                refreshTitle(TitleEnum.CONNECTING);
                break;
            case CONNECT_SUCCESS:
                refreshTitle(TitleEnum.DISMISS);
                showHistoryDialog();
                if (mSessionListView != null) {
                    // Removing and then re-adding keeps each header present exactly once, in the
                    // order PC bar, direct strip, top grid, however many times the connection
                    // succeeds. initHeaderView had added only the PC bar and the top grid, so the
                    // first success also brings in the direct strip. The presenter's createGroup
                    // runs after the headers are in place.
                    mSessionListView.removeHeaderView(showPcView);
                    mSessionListView.removeHeaderView(mDirectLayout);
                    mSessionListView.removeHeaderView(mTopSessionView);
                    mSessionListView.addHeaderView(showPcView);
                    mSessionListView.addHeaderView(mDirectLayout);
                    mSessionListView.addHeaderView(mTopSessionView);
                    //创建指定群
                    mPresenter.createGroup();
                }
                break;
            case UN_CONNECT:
            case CONNECT_FAILED:
            case OFFLINE_SELF:
            case OFFLINE_FORCE:
                // All four disconnected states show the same clickable network bar.
                refreshTitle(TitleEnum.UN_CONNECT);
                break;
            // Any other status leaves the views as they are.
            default:
                break;
        }
    }

    /**
     * nav的title更新
     */
    enum TitleEnum {
        /**
         * 网络不可用
         */
        UN_CONNECT,
        /**
         * 正在连接
         */
        CONNECTING,
        /**
         * 拉取消息
         */
        FETCHING,
        /*
         * 状态正常
         */
        DISMISS
    }

    /**
     * 无网络时提示，否则重新登录
     */
    final void onReconnect() {
        // Without a network, the bar and a toast are shown. Otherwise reLogin is called, and its
        // callback ignores both outcomes.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshTitle(TitleEnum.UN_CONNECT);
            Toast.makeText(getActivity(), "无网络可用", Toast.LENGTH_SHORT).show();
        } else {
            BaseActivityBridge.reLogin(getActivity(), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void t) {
                }

                @Override
                public void onFailed(int errorCode, String message) {
                }
            });
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The swipe listener is set and refreshSessions is called before the new adapter is
        // created and attached.
        mAdapter = null;
        mSessionListView.setSwipeListViewListener(mBaseSwipeListViewListener);
        mPresenter.refreshSessions();
        mAdapter = new SessionListAdapter(getActivity(), mSessionListView, true);
        // Deleting a session finishes the host only when this fragment is not the home list.
        mAdapter.setFinishOnDelete(!mIsHome);
        mSessionListView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The direct strip scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDirectView.setLayoutManager(layoutManager);
        initTitle(navBarLayout);
        // Installs the listener that logs scroll direction and completes moveToPosition scrolls.
        mSessionListView.setOnScrollListener(mSessionScrollListener);
        // The notification prompt is one-shot: after it is shown the flag in SessionCache is
        // cleared, so later inits skip it.
        if (SessionCache.inst().getIsNotifySet()) {
            showDialog();
            SessionCache.inst().setNotifyFlag(false);
        }
        // The top-session grid gets its adapter here, after the main list adapter.
        mTopAdapter = new SessionTopAdapter(getContext());
        mTopSessionView.setAdapter(mTopAdapter);
    }

    /**
     * 添加标题
     *
     * @param mNavBar NavBarLayout
     */
    @Override
    public void initTitle(NavBarLayout mNavBar) {
        //从会话箱返回
        if (getActivity().getIntent().getBooleanExtra("fromSessionBox", false)) {
            // Only when the activity was started with the "fromSessionBox" extra does the back
            // button finish it. The getActivity null check covers clicks that arrive after the
            // fragment is detached.
            if (navBarLayout != null) {
                // 返回时结束页面
                navBarLayout.setHomeBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results reach the presenter; cancelled or other codes are dropped after
        // the super call.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.handleActivityResult(requestCode, data);
        }
    }

    /**
     * 刷新Title显示状态
     *
     * @param titleEnum 更新title的状态
     */
    final void refreshTitle(TitleEnum titleEnum) {
        // Every request is logged, including ones ignored by the guard below.
        ZLog.E(TAG, "refresh " + titleEnum.toString());
        // Ignored when the fragment is detached or the hint views are not bound yet.
        if (!isAdded() || mStatusTextView == null || mNetView == null) {
            return;
        }
        switch (titleEnum) {
            case UN_CONNECT:
                showUnConnect();
                break;
            case CONNECTING:
                showConnecting();
                break;
            case FETCHING:
                showFetching();
                break;
            case DISMISS:
                showOk();
                break;
            default:
                break;
        }
    }

    /**
     * 返回会话列表
     */
    @Override
    public ListView getSessionLV() {
        // The returned ListView includes header rows, so its positions are offset from adapter
        // indexes by getHeaderViewsCount().
        return mSessionListView;
    }

    @Override
    public void finishActivityIfPadModel() {
        // In home mode nothing happens; otherwise the host activity is closed.
        if (!mIsHome) {
            getActivity().finish();
        }
    }

    /****************************绑定界面元素 start********************************************/

    // 会话列表
    private BaseSwipeListViewListener mBaseSwipeListViewListener = new BaseSwipeListViewListener() {

        @Override
        public int onChangeSwipeMode(int position) {
            // Returns 0 for every row.
            return 0;
        }

        @Override
        public void onClickFrontView(int position) {
            // The raw list position, header rows included, is passed to the presenter.
            mPresenter.onTabSelected(position);
        }

        @Override
        public void onLongClickFrontView(int position, final int x, final int y) {
            //长按某一会话时弹出菜单
            final int itemPosition = position - mSessionListView.getHeaderViewsCount();

            // ListView positions count header rows, so subtracting getHeaderViewsCount gives the
            // adapter index. For example, with 2 headers, position 5 becomes item 3. Rows whose
            // view type is 1 get no menu.
            if (mAdapter.getItemViewType(itemPosition) != 1) {
                int adapterPosition = position - mSessionListView.getHeaderViewsCount();
                // When the presenter reports the press as a session move, it has been handled
                // there and no menu opens.
                if (mPresenter.canMoveSession(adapterPosition, x, y)) {
                    return;
                }
                final UISession session = mPresenter.getSession(adapterPosition);
                if (session != null) {
                    final ISession iSession = session.getSession();
                    final long targetId = iSession.getTargetId();
                    // The logged type is the enum value plus one, so a target type with value 0 is
                    // logged as "1".
                    final String targetType = String.valueOf(iSession.getTargetType().getValue() + 1);
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("07").target(String.valueOf(targetId)).param(targetType));
                    // Fixed sessions get no menu, although the long press was already logged
                    // above.
                    if (SessionCache.inst().isSessionFixed(targetId)) {
                        return;
                    }
                    // The menu opens at the touch coordinates and closes on an outside touch.
                    popupMenu = new PopupMenu(getContext())
                            .showAt(x, y)
                            .setCancelable(true)
                            .setCancelVisible(false)
                            .setCloseOnTouchOutside(true);
                    // Rows of view type 12 get only the delete item. All other rows also get
                    // pin/unpin and mark read/unread.
                    if (mAdapter.getItemViewType(itemPosition) != 12) {
                        // Labels reflect the current state: a pinned session offers cancel-top,
                        // and a session with unread messages offers mark-read.
                        popupMenu.addItem(getContext().getString(session.isTop() ? R.string.home_session_item_cancel_top : R.string.home_session_item_top), PopupMenu.SheetItemColor.Gray_555,
                                new PopupMenu.ItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        String subType;
                                        if (mAdapter.getItemViewType(itemPosition) != 12) {
                                            // The subtype is read before topSession changes the
                                            // state: "09" means unpinning and "08" means pinning.
                                            subType = session.isTop() ? "09" : "08";
                                            mPresenter.topSession(session);
                                        } else {
                                            subType = "12";
                                            mPresenter.deleteSession(session);
                                        }
                                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).target(String.valueOf(targetId))
                                                .param(targetType).subType(subType));
                                    }
                                })
                                .addItem(getContext().getString(session.getUnreadCount() > 0 ? R.string.home_session_mark_read : R.string.home_session_mark_unread), PopupMenu.SheetItemColor.Gray_555,
                                        new PopupMenu.ItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Also read before the toggle: "11" marks read and
                                                // "10" marks unread.
                                                String subType = session.getUnreadCount() > 0 ? "11" : "10";
                                                mPresenter.toggleReadState(session);
                                                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).target(String.valueOf(targetId)).param(targetType)
                                                        .subType(subType));
                                            }
                                        });
                    }
                    popupMenu.addItem(getContext().getString(R.string.home_session_item_delete), PopupMenu.SheetItemColor.Gray_555,
                            new PopupMenu.ItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Delete removes the session through the presenter and logs
                                    // subtype "12".
                                    mPresenter.deleteSession(session);
                                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).target(String.valueOf(targetId))
                                            .param(targetType).subType("12"));
                                }
                            });
                    // The menu is shown only after all of its items have been added.
                    popupMenu.showTextMenu();
                }
            }
        }
    };


    /**
     * session首页滑动监听器。 处理平滑移动位置的问题。
     */
    private AbsListView.OnScrollListener mSessionScrollListener = new AbsListView.OnScrollListener() {

        // Direction of the current gesture; it starts as up.
        private boolean scrollUp = true;
        // -1 means no scroll in progress. It is set to each new state and reset to -1 on idle.
        private int lastState = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastState = scrollState;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                lastState = -1;
                // The direction is logged once, when a scroll settles: "03" for up and "04" for
                // down.
                String subType = scrollUp ? "03" : "04";
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType(subType));
                // Completes a smoothScrollToPosition started by moveToPosition. The target's child
                // index is intoPosition + header count - first visible, e.g. 10 + 2 - 9 = child 3.
                // If the target is not laid out, the correction is skipped.
                if (scroll || scrollTop) {
                    int position = intoPosition + mSessionListView.getHeaderViewsCount() - mSessionListView
                            .getFirstVisiblePosition();
                    if (position < 0 || position >= mSessionListView.getChildCount()) {
                        return;
                    }
                    // The list scrolls by the target row's top plus its item height over
                    // scrollTime ms; for example, top 120 and height 72 give 192 px.
                    int top = mSessionListView.getChildAt(position).getTop() + mAdapter
                            .getItemHeight(intoPosition);
                    mSessionListView.smoothScrollBy(top, scrollTime);
                }
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // A new touch scroll cancels any pending correction from moveToPosition.
                scroll = false;
                scrollTop = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The reference position is updated only when no scroll is active, so during a gesture
            // the direction is measured from where the gesture began. For example, starting at 4
            // and now at 7 gives 7 <= 4, which is false, so the gesture counts as down.
            if (lastState == -1) {
                currentItemPosition = firstVisibleItem;
            }
            scrollUp = firstVisibleItem <= currentItemPosition;
        }
    };


    /*********************************绑定界面元素 end*******************************************************/

    /**
     * 隐藏状态提示
     */
    private void showOk() {
        // The normal state hides both the network bar and the status text.
        mNetView.setVisibility(View.GONE);
        mStatusTextView.setVisibility(View.GONE);
    }

    /**
     * 显示"收取消息中"
     */
    private void showFetching() {
        // Besides being shown, this text is checked by delayConnectingStatusCheck, which leaves it
        // in place.
        mNetView.setVisibility(View.GONE);
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(R.string.message_fetching);
    }

    /**
     * 显示正在连接
     */
    protected void showConnecting() {
        // The connecting text is not shown at once. After 2000 ms, delayConnectingStatusCheck
        // queries the status again and decides what to show.
        ZHOpenSDK.getMainHandler().postDelayed(() -> delayConnectingStatusCheck(), 2000L);
    }

    private void delayConnectingStatusCheck() {
        // Skipped when detached or while the fetching text is displayed, so fetching is not
        // replaced by connecting.
        if (isAdded() && mStatusTextView != null && !mStatusTextView.getText().equals(getString(R.string.message_fetching))) {
            Result<LoginStatus> statusResult = ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
            if (statusResult.isSuc()) {
                // If the status is still CONNECTING, the connecting text appears. Any other status
                // goes back through refreshConnectStatus, and a failed query shows the
                // disconnected bar.
                if (statusResult.result() == LoginStatus.CONNECTING) {
                    mNetView.setVisibility(View.GONE);
                    mStatusTextView.setVisibility(View.VISIBLE);
                    mStatusTextView.setText(R.string.general_connecting);
                } else {
                    refreshConnectStatus(statusResult.result());
                }
            } else {
                refreshTitle(TitleEnum.UN_CONNECT);
            }
        }
    }

    /**
     * 显示连接不上
     */
    protected void showUnConnect() {
        // Disconnected state: the status text is hidden and the clickable network bar is shown.
        mStatusTextView.setVisibility(View.GONE);
        mNetView.setVisibility(View.VISIBLE);
        // Without a network, the bar's network_setting span opens ConnectionDiagnoseActivity and
        // logs "22". setSpanText replaces the plain text set just before it.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ZLog.D("no net ");
            mStateView.setText(getString(R.string.network_hint_no_diagnose));

            mStateView.setSpanText(getString(R.string.network_hint_no_diagnose),
                    new String[]{getString(R.string.network_setting)}, new ClickableSpanTextView.ClickableSpanListener() {
                        @Override
                        public void onClick(int clickablePart) {
                            // 诊断
                            Intent intent = new Intent(getContext(), ConnectionDiagnoseActivity.class);
                            // The diagnose screen receives "AboutBankActivity" under the
                            // "StartActivity" extra.
                            intent.putExtra("StartActivity", "AboutBankActivity");
                            startActivity(intent);
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("22"));
                        }
                    });
        } else {
            ZLog.D("have net ");
            // With a network, the PC bar is hidden and the relogin span calls onReconnect, logging
            // "23".
            pcShowLayout.setVisibility(View.GONE);
            mStateView.setSpanText(getString(R.string.general_login_failed),
                    new String[]{getString(R.string.general_relogin)}, new ClickableSpanTextView.ClickableSpanListener() {
                        @Override
                        public void onClick(int clickablePart) {
                            onReconnect();
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("23"));
                        }
                    });
        }
    }

    /**
     * Shifts each grid item right by spacing × column. spacing = (gridWidth - itemWidth*spanCount)
     * / ((spanCount-1)*spanCount) with integer division. For example, a grid width of 1000, item
     * width 132 and 6 columns give (1000-792)/30 = 6 px.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;

        public GridSpacingDecoration(int gridWidth, int itemWidth, int spanCount) {
            spacing = (gridWidth - itemWidth * spanCount) / ((spanCount - 1) * spanCount);
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo spanCount. With spacing 6, position 8 is
            // column 2 and gets a left offset of 12 px.
            int itemPos = parent.getChildAdapterPosition(view);
            outRect.left = spacing * (itemPos % spanCount);
        }
    }

    private void initHeaderView() {
        // Both headers are inflated with no parent.
        showPcView = LayoutInflater.from(getActivity()).inflate(R.layout.showpcview_session_list, null);
        mDirectLayout = LayoutInflater.from(getActivity()).inflate(R.layout.direct_main_layout, null);
        // Only the PC bar and the top grid are added here; the direct strip waits for
        // CONNECT_SUCCESS.
        mSessionListView.addHeaderView(showPcView);
        mSessionListView.addHeaderView(mTopSessionView);
    }

    private void showDialog() {
        // OK opens the notification settings through goToSet; the middle and cancel buttons do
        // nothing.
        DialogFactory.createDialog(getContext(), getString(R.string.notify_description), "",
                getString(R.string.open_now), getString(R.string.ask_again_later), null, 0, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        goToSet();
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }
                });
    }

    final void goToSet() {
        // Starting the settings screen can fail, for example when no activity handles the action.
        // The exception is logged as an error instead of being thrown.
        try {
            Intent intent = new Intent();
            // The package name and uid are put under both the Settings extra keys and the plain
            // "app_package" and "app_uid" keys.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getContext().getApplicationInfo().uid);
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_NOTIFICATION)
                    .content("跳转至通知栏设置界面失败").stack(e).level(ErrLevel.ERROR));
        }
    }

    private void initTopSessionView() {
        // Created in code and used as a list header, so its padding and background are also set
        // here.
        mTopSessionView = new RecyclerView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.dimens_16dp);
        mTopSessionView.setPadding(padding, 0, padding, 0);
        mTopSessionView.setBackgroundResource(R.color.white);
        // Six columns, matching the span count passed to GridSpacingDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        mTopSessionView.setLayoutManager(layoutManager);
        // The grid width is the screen width minus both horizontal paddings; the item width is
        // 44dp.
        mTopSessionView.addItemDecoration(new GridSpacingDecoration(getResources().getDisplayMetrics().widthPixels - padding * 2,
                getResources().getDimensionPixelSize(R.dimen.dimens_44dp), 6));
        mTopSessionView.setItemAnimator(new DefaultItemAnimator());
        // Prevents two click listeners from stacking on the grid.
        if (listener != null) {
            mTopSessionView.removeOnItemTouchListener(listener);
        }
        listener = new RecyclerItemClickListener(mTopSessionView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                SessionTopAdapter.SessionHolderType holderType = SessionTopAdapter
                        .SessionHolderType.typeOfValue(mTopAdapter.getItemViewType(holder.getLayoutPosition()));
                switch (holderType) {
                    case SESSION:
                        UISession session = (UISession) mTopAdapter.getSessionAt(holder.getLayoutPosition());
                        mPresenter.openSession(session);
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("36"));
                        break;
                    case MORE:
                        mTopAdapter.toggleExpanded();
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("37"));
                        break;
                    case MEETING:
                        Intent intent = new Intent(getActivity(), CallListActivity.class);
                        startActivity(intent);
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("36"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
            }
        };
        mTopSessionView.addOnItemTouchListener(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimens_16dp);
        // Index 0 is the single decoration added in initTopSessionView. It is replaced with one
        // built from the new screen width, so the spacing follows rotation.
        mTopSessionView.removeItemDecorationAt(0);
        mTopSessionView.addItemDecoration(new GridSpacingDecoration(getResources().getDisplayMetrics().widthPixels - padding * 2,
                getResources().getDimensionPixelSize(R.dimen.dimens_44dp), 6));
    }

    private void initNetView() {
        // parentView comes from the base class; the bar and its clickable text view are looked up
        // inside it.
        mNetView = parentView.findViewById(R.id.layout_network_hint);
        mStateView = (ClickableSpanTextView) mNetView.findViewById(R.id.layout_network_hint_state);
        // A tap anywhere on the bar logs "24" and attempts a reconnect.
        mNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重连连接
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("24"));
                onReconnect();
            }
        });
    }

    @SuppressLint("NewApi")
    public void sessionChange() {
        // Hands this list to the presenter for binding.
        mPresenter.bindSessionListView(mSessionListView);

    }

    private void updatePcView() {
        // When the query succeeds and the PC is ONLINE, the bar is shown and the tip text follows
        // the mute state. If the mute query fails, the text is left unchanged. If the status query
        // fails, it is only logged and visibility stays as it was.
        Result<PcOnlineStatus> pcResult = ZHOpenSDK.getManager(SystemManagerExt.class).getPcOnlineStatus();
        if (pcResult.isSuc()) {
            ZLog.E("pcStatus", "front get pc status:" + pcResult.result());
            if (pcResult.result() == PcOnlineStatus.ONLINE) {
                pcShowLayout.setVisibility(View.VISIBLE);
                Result<Boolean> muteResult = ZHOpenSDK.getManager(SystemManager.class).getPCOnlineMuteState();
                if (muteResult.isSuc()) {
                    final int textId = muteResult.result() ? R.string.pcStatusTipMute : R.string.pcStatusTip;
                    ((TextView) showPcView.findViewById(R.id.pc_state_tip)).setText(textId);
                }
            } else {
                pcShowLayout.setVisibility(View.GONE);
            }
        } else {
            ZLog.E("pcStatus", "front get pc status fail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the login and PC state, because events may have been missed while
        // paused.
        updateLoginStatus();
        updatePcView();
        showHistoryDialog();
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.START_ACTIVITY).param("SessionListFragment"));
        if (mSessionListView != null) {
            // Restores the position and top offset saved by onPause. On the first resume in home
            // mode it selects list position 1 instead, which skips the first header row.
            if (!isFirstAttach) {
                mSessionListView.setSelectionFromTop(SessionCache.inst().getFirstVisiblePosition(), SessionCache.inst().getFirstFromTop());
            } else {
                mSessionListView.setSelection(1);
                isFirstAttach = false;
            }
        }
    }

    @Override
    public void onPause() {
        //保存会话列表第一个可见项的位置及其顶端距离
        View v = mSessionListView.getChildAt(0);
        // An empty list saves an offset of 0.
        int top = (v == null) ? 0 : v.getTop();
        SessionCache.inst().setFirstPosition(mSessionListView.getFirstVisiblePosition(), top);
        // 隐藏弹出框
        if (navBarLayout != null) {
            // Closes any nav bar popup before the fragment is paused.
            navBarLayout.dismiss();
        }
        super.onPause();
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.FINISH_ACTIVITY).param("SessionListFragment"));
    }

    @Override
    public void updateDirect(List<VoteOptionSelection> entries) {
        // Replaces the entries and redraws the whole strip.
        mDirectAdapter.setEntries(entries);
        mDirectAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新会话列表数据
     */
    @Override
    public void refreshSessionListData(List<UISession> entries,
                                       ConverseBean converseBean,
                                       MessageView currentMessage,
                                       List<SpecialGroupExtBean> specialEntries,
                                       int specialHeaderSize) {
        // The adapter receives all its data first, and a single notifyDataSetChanged at the end
        // redraws the list.
        mAdapter.setSessions(entries);
        mAdapter.setSpecialGroups(specialEntries);
        mAdapter.setHeaderOffset(specialHeaderSize);
        mAdapter.setCurrentSession(currentMessage);
        mAdapter.setConverseBean(converseBean);
        // The top grid reads its sessions from SessionCache, not from the entries parameter.
        List<UISession> temp = SessionCache.inst().getTopSessions();
        mTopAdapter.setMeetingBean(converseBean);
        mTopAdapter.setSessions(temp);
        int topPadding = 0;
        // Top and bottom padding of 7dp is applied only when there are top sessions. Comparing the
        // bottom padding avoids re-setting padding when it has not changed.
        if (!temp.isEmpty()) {
            topPadding = getResources().getDimensionPixelSize(R.dimen.dimens_7dp);
        }
        if (mTopSessionView.getPaddingBottom() != topPadding) {
            mTopSessionView.setPadding(mTopSessionView.getPaddingLeft(), topPadding, mTopSessionView.getPaddingRight(), topPadding);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * 移动到指定位置
     *
     * @param movePosition
     */
    @Override
    public void moveToPosition(int movePosition) {
        // 定位的session的位置,因添加了header
        intoPosition = movePosition - mSessionListView.getHeaderViewsCount();
        // movePosition counts header rows; intoPosition, computed just above, is the adapter
        // index.
        int firstItem = mSessionListView.getFirstVisiblePosition();
        int lastItem = mSessionListView.getLastVisiblePosition();
        // At or above the first visible row, smoothScrollToPosition is used and scrollTop is set.
        // A visible target is scrolled directly. A target below the screen uses
        // smoothScrollToPosition with the scroll flag set, and the idle handler finishes the move.
        if (movePosition <= firstItem) {
            mSessionListView.smoothScrollToPosition(movePosition);
            scrollTop = true;
        } else if (movePosition <= lastItem) {
            // For a header row (intoPosition < 0) the base is 2 px; otherwise it is the item
            // height. For example, first visible 3, movePosition 6 and 2 headers give intoPosition
            // 4 and child 3, so the scroll is the height of item 4 plus that child's top.
            int top = intoPosition < 0 ? 2 : mAdapter.getItemHeight(intoPosition);
            View scrollView = mSessionListView.getChildAt(movePosition - firstItem);
            top += scrollView.getTop();
            mSessionListView.smoothScrollBy((top), scrollTime);
        } else {
            mSessionListView.smoothScrollToPosition(movePosition);
            scroll = true;
        }
    }



    /**
     * Returns the instance passed in directly; the JoinPoint is not used.
     */
    static Fragment getContextCus_aroundBody2(SessionListFragment ajc$this, JoinPoint joinPoint) {
        return ajc$this;
    }

    /**
     * Delegates to the instance's getLayoutId; the JoinPoint is not used.
     */
    static int getLayoutId_aroundBody10(SessionListFragment ajc$this, JoinPoint joinPoint) {
        return ajc$this.getLayoutId();
    }

    /**
     * Reads the list field of the instance passed in directly instead of calling getSessionLV.
     */
    static ListView getSessionLV_aroundBody48(SessionListFragment ajc$this, JoinPoint joinPoint) {
        return ajc$this.mSessionListView;
    }

    /** Body of {@link #createView} for the around closure. */
    static void createView_aroundBody12(SessionListFragment ajc$this, LayoutInflater a0, ViewGroup a1, View a2, Bundle a3, JoinPoint joinPoint) {
        // Arguments are passed through unchanged.
        ajc$this.createView(a0, a1, a2, a3);
    }

    /** Body of {@link #finishActivityIfPadModel} for the around closure. */
    static void finishActivityIfPadModel_aroundBody50(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.finishActivityIfPadModel();
    }

    /** Body of {@link #goToSet} for the around closure. */
    static void goToSet_aroundBody68(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.goToSet();
    }

    /** Body of {@link #initHeaderView} for the around closure. */
    static void initHeaderView_aroundBody26(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.initHeaderView();
    }

    /** Body of {@link #initNetView} for the around closure. */
    static void initNetView_aroundBody32(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.initNetView();
    }

    /** Body of {@link #initTitle} for the around closure. */
    static void initTitle_aroundBody42(SessionListFragment ajc$this, NavBarLayout a0, JoinPoint joinPoint) {
        ajc$this.initTitle(a0);
    }

    /** Body of {@link #initTopSessionView} for the around closure. */
    static void initTopSessionView_aroundBody28(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.initTopSessionView();
    }

    /** Body of {@link #init} for the around closure. */
    static void init_aroundBody40(SessionListFragment ajc$this, Bundle a0, JoinPoint joinPoint) {
        ajc$this.init(a0);
    }

    /** Body of {@link #moveToPosition} for the around closure. */
    static void moveToPosition_aroundBody54(SessionListFragment ajc$this, int a0, JoinPoint joinPoint) {
        ajc$this.moveToPosition(a0);
    }

    /** Body of {@link #onActivityResult} for the around closure. */
    static void onActivityResult_aroundBody44(SessionListFragment ajc$this, int a0, int a1, Intent a2, JoinPoint joinPoint) {
        ajc$this.onActivityResult(a0, a1, a2);
    }

    /** Body of {@link #onConfigurationChanged} for the around closure. */
    static void onConfigurationChanged_aroundBody30(SessionListFragment ajc$this, Configuration a0, JoinPoint joinPoint) {
        ajc$this.onConfigurationChanged(a0);
    }

    /** Body of {@link #onDestroyView} for the around closure. */
    static void onDestroyView_aroundBody18(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onDestroyView();
    }

    /** Body of {@link #onInitPresenter} for the around closure. */
    static void onInitPresenter_aroundBody0(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onInitPresenter();
    }

    /** Body of {@link #onPause} for the around closure. */
    static void onPause_aroundBody38(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onPause();
    }

    /** Body of {@link #onReconnect} for the around closure. */
    static void onReconnect_aroundBody24(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onReconnect();
    }

    /** Body of {@link #onResume} for the around closure. */
    static void onResume_aroundBody36(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onResume();
    }

    /** Body of {@link #refreshConnectStatus} for the around closure. */
    static void refreshConnectStatus_aroundBody22(SessionListFragment ajc$this, LoginStatus a0, JoinPoint joinPoint) {
        ajc$this.refreshConnectStatus(a0);
    }

    /** Body of {@link #refreshSessionListData} for the around closure. */
    static void refreshSessionListData_aroundBody56(SessionListFragment ajc$this, List<UISession> a0, ConverseBean a1, MessageView a2, List<SpecialGroupExtBean> a3, int a4, JoinPoint joinPoint) {
        ajc$this.refreshSessionListData(a0, a1, a2, a3, a4);
    }

    /** Body of {@link #refreshTitle} for the around closure. */
    static void refreshTitle_aroundBody46(SessionListFragment ajc$this, TitleEnum a0, JoinPoint joinPoint) {
        ajc$this.refreshTitle(a0);
    }

    /** Body of {@link #sessionChange} for the around closure. */
    static void sessionChange_aroundBody52(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.sessionChange();
    }

    /** Body of {@link #setUserVisibleHint} for the around closure. */
    static void setUserVisibleHint_aroundBody14(SessionListFragment ajc$this, boolean a0, JoinPoint joinPoint) {
        ajc$this.setUserVisibleHint(a0);
    }

    /** Body of {@link #showConnecting} for the around closure. */
    static void showConnecting_aroundBody58(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showConnecting();
    }

    /** Body of {@link #showCreateGroupDialog} for the around closure. */
    static void showCreateGroupDialog_aroundBody4(SessionListFragment ajc$this, int a0, boolean a1, DialogInterface.OnCancelListener a2, JoinPoint joinPoint) {
        ajc$this.showCreateGroupDialog(a0, a1, a2);
    }

    /** Body of {@link #showCreateGroupFail} for the around closure. */
    static void showCreateGroupFail_aroundBody6(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showCreateGroupFail();
    }

    /** Body of {@link #showCreateGroupSuc} for the around closure. */
    static void showCreateGroupSuc_aroundBody8(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showCreateGroupSuc();
    }

    /** Body of {@link #showDialog} for the around closure. */
    static void showDialog_aroundBody66(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showDialog();
    }

    /** Body of {@link #showFetching} for the around closure. */
    static void showFetching_aroundBody60(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showFetching();
    }

    /** Body of {@link #showHistoryDialog} for the around closure. */
    static void showHistoryDialog_aroundBody16(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showHistoryDialog();
    }

    /** Body of {@link #showOk} for the around closure. */
    static void showOk_aroundBody62(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showOk();
    }

    /** Body of {@link #showUnConnect} for the around closure. */
    static void showUnConnect_aroundBody64(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.showUnConnect();
    }

    /** Body of {@link #updateDirect} for the around closure. */
    static void updateDirect_aroundBody70(SessionListFragment ajc$this, List<VoteOptionSelection> a0, JoinPoint joinPoint) {
        ajc$this.updateDirect(a0);
    }

    /** Body of {@link #updateLoginStatus} for the around closure. */
    static void updateLoginStatus_aroundBody20(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.updateLoginStatus();
    }

    /** Body of {@link #updatePcView} for the around closure. */
    static void updatePcView_aroundBody34(SessionListFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.updatePcView();
    }

    /** Body of the login observer lambda in createView for the around closure. */
    static void _lambda$createView$95_aroundBody74(SessionListFragment ajc$this, ILoginEvent e, JoinPoint joinPoint) {
        // Makes the same call as the login observer lambda in createView, with the event
        // unchanged.
        ajc$this.onLoginStatusEvent(e);
    }

    /** Body of the delayed check posted by showConnecting for the around closure. */
    static void _lambda$showConnecting$96_aroundBody72(SessionListFragment ajc$this, JoinPoint joinPoint) {
        // Runs the same check that showConnecting posts after its 2000 ms delay, but at once and
        // on the calling thread.
        ajc$this.delayConnectingStatusCheck();
    }
}
