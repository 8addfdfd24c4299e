/*
 * Shows the call history screen and serves as CallHistoryView for CallHistoryPresenterImpl.
 * initData wires the list listeners and adapter, then loads history only when the login status is
 * CONNECT_SUCCESS or CONNECTING; otherwise it shows the login tip. Two SDK observations follow
 * login changes and new call records, and onDestroy detaches both. A tap opens an entry through
 * the presenter, and a long press shows a delete popup at the last touch point. The voice and
 * video buttons open SelectForCallActivity.
 */
package com.meltara.zh.yst.callcolumn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.callcolumn.share.SelectForCallActivity;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.session.PopupMenu;
import app.blockcanary.ListenerRegistry;

import java.util.List;

public class CallListActivity extends MVPBaseActivity implements CallHistoryContract.CallHistoryView {//主动打电话

    /**
     * Created with the activity and bound in onInitPresenter. It must be bound before initData
     * calls loadCallHistory, since the presenter uses its view.
     */
    private  CallHistoryContract.CallHistoryPresenter mPresenter = new CallHistoryPresenterImpl();
    private ListView mCallListView;
    private PopupMenu mPopupMenu;

    private CallHistoryAdapter mAdapter;
    private LinearLayout mButtonLayout;
    private TextView mLoginTipView;
    private Observation<ILoginEvent> loginObservation;
    private Observation<ICallHistoryInfo> callObservation;

    /**
     * Raw screen coordinates of the latest touch on the list, written by onTouchListener and read
     * when the long-press popup is placed.
     */
    int x;
    int y;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_list_activity;
    }

    @Override
    protected void findViewById() {
        mCallListView=(ListView)findViewById(R.id.call_list_listview);
        mButtonLayout=(LinearLayout)findViewById(R.id.callListButton);
        mLoginTipView = (TextView)findViewById(R.id.login_tip);
        findViewById(R.id.calllist_voice).setOnClickListener(zhClickListener);
        findViewById(R.id.calllist_video).setOnClickListener(zhClickListener);
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.converse));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ListenerRegistry.notifyListeners("CLEAR_CALL_RED_DOT");
        //item点项
        mCallListView.setOnItemClickListener(itemClickListener);
        //item长点项
        mCallListView.setOnItemLongClickListener(itemLongClickListener);
        //记录触摸坐标
        mCallListView.setOnTouchListener(onTouchListener);
        mAdapter=new CallHistoryAdapter(this);
        mCallListView.setAdapter(mAdapter);
        // The hint view is shown while the adapter has no items.
        mCallListView.setEmptyView(findViewById(R.id.tv_empty_hint));
        Result<LoginStatus> loginStatusResult = ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
        // A failed status query counts as logged out. Unlike the observer's else branch, this path
        // leaves the list view visible, and nothing has been loaded into it.
        if (loginStatusResult.isSuc() && (loginStatusResult.result().equals(LoginStatus.CONNECT_SUCCESS) || loginStatusResult.result().equals(LoginStatus.CONNECTING))) {
            mPresenter.loadCallHistory();
        } else {
            mButtonLayout.setVisibility(View.GONE);
            mLoginTipView.setVisibility(View.VISIBLE);
        }
        // Kept in a field so onDestroy can detach the observer.
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver<ILoginEvent>() {
            @Override
            public void onEvent(ILoginEvent iLoginEvent) {
                handleLoginEvent(iLoginEvent);
            }

            public void handleLoginEvent(ILoginEvent iLoginEvent){
                // CONNECT_SUCCESS and CONNECTING restore the list and reload it. Every other
                // status hides the list and buttons.
                if (iLoginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS || iLoginEvent.getLoginStatus() == LoginStatus.CONNECTING) {
                    mButtonLayout.setVisibility(View.VISIBLE);
                    mLoginTipView.setVisibility(View.GONE);
                    mCallListView.setVisibility(View.VISIBLE);
                    mPresenter.loadCallHistory();
                } else {
                    mButtonLayout.setVisibility(View.GONE);
                    mCallListView.setVisibility(View.GONE);
                    mLoginTipView.setVisibility(View.VISIBLE);
                }
            }
        });
        callObservation = ZHOpenSDK.getManager(CallHistoryManager.class).observeNewCallHistory();
        callObservation.setObserver(new EventObserver<ICallHistoryInfo>() {
            @Override
            public void onEvent(ICallHistoryInfo iCallHistoryInfo) {
                handleNewCallHistory(iCallHistoryInfo);
            }

            public void handleNewCallHistory(ICallHistoryInfo iCallHistoryInfo){
                // Null events are ignored. Each non-null record is added to the top of the list
                // through the presenter.
                if (iCallHistoryInfo != null) {
                    mPresenter.addCallHistory(iCallHistoryInfo);
                }
            }
        });
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both observers and drops the references, so the anonymous observers, which hold
        // this activity, are released.
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
        if (callObservation != null) {
            callObservation.setObserver(null);
            callObservation = null;
        }
    }

    private  ZHClickListener zhClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            if(v.getId()==R.id.calllist_voice){
                // The voice and video branches differ only in the logged subtype, the
                // IS_VIDEO_CALL extra and the UI event. Both pass CALL_TYPE 0.
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MEETING_P2P_VIDEO_CHAT).subType("48").param("5|NO|zhaohu|0|0"));
                Intent intent = new Intent();
                intent.setClass(CallListActivity.this, SelectForCallActivity.class);
                intent.putExtra("IS_VIDEO_CALL",false);
                intent.putExtra("CALL_TYPE",0);
                startActivity(intent);
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CHANNEL_VOICE_CALL);
            }else if(v.getId()==R.id.calllist_video){
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MEETING_P2P_VIDEO_CHAT).subType("49").param("5|NO|zhaohu|0|0"));
                Intent intent = new Intent();
                intent.setClass(CallListActivity.this, SelectForCallActivity.class);
                intent.putExtra("IS_VIDEO_CALL",true);
                intent.putExtra("CALL_TYPE",0);
                startActivity(intent);
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CHANNEL_VIDEO_CALL);
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter position goes straight to the presenter, which indexes its own list with
            // it.
            mPresenter.openCallHistoryItem(i);
        }
    };
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            x = (int)event.getRawX();
            y = (int)event.getRawY();
            // Returning false leaves the touch to the list, so item clicks and long clicks still
            // fire after the coordinates are recorded.
            return false;
        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The popup opens at the coordinates from the latest touch, which puts it near the
            // pressed row.
            mPopupMenu = new PopupMenu(getContext()).showAt(x,y)
                    .setCancelable(true).setCancelVisible(false).setCloseOnTouchOutside(true);
            mPopupMenu.addItem(getContext().getString(R.string.p2p_call_history_item_delete),
                    PopupMenu.SheetItemColor.Black, new PopupMenu.ItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Uses the position captured at the long press. If the list changed
                            // before the menu was tapped, it may point at another record.
                            mPresenter.deleteCallHistory(i);
                        }
                    }).showTextMenu();
            // Returning true consumes the long press, so no item click follows and the entry is
            // not opened as well.
            return true;
        }
    };

    @Override
    public void showListView(final List<ICallHistoryInfo> callHistorys) {
        // The adapter update is posted to the UI thread, because the observers may call
        // showListView from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setItems(callHistorys);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateListView() {
        // Refreshes by reloading through the presenter, which ends in showListView with the newly
        // fetched list.
        mPresenter.loadCallHistory();
    }
}
