/*
 * Shows the tool menu as a four-column grid. Built-in entries from the presenter are added first,
 * and plugins loaded in the background are appended when the load reports status 0. Taps go
 * through a single item-touch listener, which opens plugin pages directly and hands built-in
 * entries to the presenter. Activities that the presenter starts for results report back here, and
 * only RESULT_OK results are passed on. The screen also watches the login status, closes itself on
 * a forced offline, and drops that observer in onDestroy.
 */
package com.meltara.zh.yst.session.find;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.FunctionMenuBeanList;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;

import java.util.List;

public class FunctionMenuActivity extends MVPBaseActivity implements FunctionMenuContract.View2 {
    private RecyclerView mRecyclerView;
    private FunctionMenuAdapter mAdapter;
    private RecyclerItemClickListener listener;
    private FunctionMenuContract.Presenter presenter = new FunctionMenuPresenter();
    /**
     * Kept so that onDestroy can detach the observer from it.
     */
    private Observation<ILoginEvent> loginObservation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_menu;
    }

    @Override
    protected void initTitle(NavBarLayout title) {
        title.setTitle(getResources().getString(R.string.common_all_tool));
        title.setHomeAsUp(this);
    }

    @Override
    protected void findViewById() {
        mRecyclerView = findViewById(R.id.columnsView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new FunctionMenuAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // The adapter decides how many of the four columns each position takes; a span of 4 fills
        // a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        setItemTouchListener();
        initTabData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Cancelled pickers and editors never reach the presenter, so a back press ends the
            // group-creation flow at that step.
            presenter.handleActivityResult(requestCode, data);
        }
    }

    private void initTabData() {
        // Built-in entries are added synchronously, so they show before the plugin request
        // completes.
        mAdapter.addFunctions(presenter.getMenuItems());
        HomeTabUtil.loadPluginList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handlePluginList((FunctionMenuBeanList) result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }

            private void handlePluginList(final FunctionMenuBeanList list) {
                // The result is posted to the RecyclerView's message queue, so the adapter is
                // changed on the UI thread whichever thread the callback runs on.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlugin(list);
                    }
                });
            }
        });
    }

    private void updatePlugin(FunctionMenuBeanList list) {
        // A null list, or any status other than 0, adds nothing.
        if (list == null) {
            return;
        }
        if (list.getStatus() == 0) {
            List<FunctionMenuPlugin> plugList = list.getPlugins();
            mAdapter.addPlugins(plugList);
        }
    }

    private void setItemTouchListener() {
        // Removing the previous listener first keeps one click handler on the list, so a second
        // call does not make every tap act twice.
        if (listener != null) {
            mRecyclerView.removeOnItemTouchListener(listener);
        }
        listener = new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position maps the touched row back to its adapter entry, which is
                // either a plugin or a built-in item; any other object is ignored.
                Object obj = mAdapter.getItem(vh.getLayoutPosition());
                if (obj instanceof FunctionMenuPlugin) {
                    FunctionMenuPlugin plugin = (FunctionMenuPlugin) obj;
                    HomeTabUtil.openPluginPage(plugin.getPluginURL(), plugin, FunctionMenuActivity.this);
                    // Logs the plugin click with the plugin id as the target.
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("02").target(plugin.getPluginId()).result("1"));
                } else if (obj instanceof FunctionMenuItem) {
                    presenter.handleItemClick((FunctionMenuItem) obj);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        mRecyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
        // Observes login changes for the lifetime of the activity.
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver<ILoginEvent>() {
            @Override
            public void onEvent(ILoginEvent loginEvent) {
                handleLoginEvent(loginEvent);
            }

            private void handleLoginEvent(ILoginEvent loginEvent) {
                if (loginEvent.getLoginStatus() == LoginStatus.OFFLINE_FORCE) {
                    finish();
                }
            }
        });
    }

    @Override
    public void showCreateGroupDialog(int msgId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The cancelable flag and listener are passed through, so the presenter learns when the
        // user dismisses the wait dialog.
        super.showProgressDialog(msgId, cancelable, cancelListener);
    }

    @Override
    public void showCreateGroupFail() {
        dismissProgressDialog();
        ToastUtils.showShortToast(this, R.string.create_group_failed);
    }

    @Override
    public void showCreateGroupSuc() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the observer stops finish from being called on a destroyed activity.
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
    }
}
