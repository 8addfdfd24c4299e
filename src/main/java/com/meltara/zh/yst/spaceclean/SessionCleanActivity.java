/*
 * Shows the common sessions in a checkable list so the user can pick and delete them, and lets a
 * popup narrow the list by age. The activity wires its views to a SessionCleanPresenter and a
 * SessionListAdapter. Clicks go to the presenter, which calls back refreshListData with a possibly
 * filtered list and selectAll with the new select-all state. The adapter keeps the selected ids,
 * and the done button hands them to the presenter for deletion. initData depends on findViewById
 * having run first, because it attaches the adapter and listeners to the views found there.
 */
package com.meltara.zh.yst.spaceclean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

public class SessionCleanActivity extends MVPBaseActivity implements SessionCleanContract.View2{

    private ListView mSessionListView;
    /**
     * Created together with the activity and linked back to it in onInitPresenter through
     * setActor.
     */
    private SessionCleanContract.Presenter mPresenter = new SessionCleanPresenter();
    private SessionListAdapter mAdapter;
    private TextView mLimitTipTv;
    private TextView mSelectAllTv;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_session;
    }

    @Override
    protected void findViewById() {
        mSessionListView = (ListView) findViewById(R.id.lv_choose_delete);
        findViewById(R.id.tv_select_time_limit).setOnClickListener(mOnClickListener);
        mSelectAllTv = (TextView) findViewById(R.id.tv_select_all);
        findViewById(R.id.btn_done).setOnClickListener(mOnClickListener);

        mLimitTipTv = (TextView) findViewById(R.id.tv_tip_limit);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setHomeAsUp(this);
        navBar.setTitle(getString(R.string.title_clean_session));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is also the list's item click listener, so a row tap toggles both the
        // checkbox and the selection in one place.
        mAdapter = new SessionListAdapter(this);
        mSessionListView.setAdapter(mAdapter);
        mSessionListView.setOnItemClickListener(mAdapter);
        mSelectAllTv.setOnClickListener(mOnClickListener);

        // Rows arrive later through refreshListData, which the presenter posts to the main thread.
        mPresenter.loadSessions();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_select_time_limit) {
                mPresenter.showTimeLimitPopup(v);
            } else if (id == R.id.tv_select_all) {
                mPresenter.onSelectAllClick(v);
            } else if (id == R.id.btn_done) {
                // The adapter's live selection list is passed on directly; an empty list makes the
                // presenter return without showing a dialog.
                mPresenter.deleteSessions(mAdapter.getSelectedIds());
            }
        }
    };

    /**
     * 刷新列表
     * @param sessions
     */
    @Override
    public void refreshListData(List<UISession> sessions, SessionCleanPresenter.LimitEnum limitEnum) {

        // A null list leaves the current rows and the tip untouched.
        if (sessions == null) {
            return;
        }
        mAdapter.setSessions(sessions);
        // The tip is hidden only for the unlimited choice; each limited choice shows it with the
        // matching text set by the switch below.
        mLimitTipTv.setVisibility(limitEnum == SessionCleanPresenter.LimitEnum.ENUM_UNLIMIT ? View.GONE : View.VISIBLE);
        switch (limitEnum) {
            case ENUM_SIXMONTH:
                mLimitTipTv.setText(R.string.limit_six_month);
                break;
            case ENUM_THREEMONTH:
                mLimitTipTv.setText(R.string.limit_three_month);
                break;
            case ENUM_ONEMONTH:
                mLimitTipTv.setText(R.string.limit_one_month);
                break;
        }
    }

    /**
     * 全选
     * @param b
     */
    @Override
    public void selectAll(boolean b) {
        if (mAdapter == null) {
            return;
        }
        // The label is switched to the opposite action, so the next click, whose text the
        // presenter compares with select_all, reverses this call.
        if (b) {
            mSelectAllTv.setText(R.string.common_clear);
            mAdapter.selectAll();
        } else {
            mSelectAllTv.setText(R.string.select_all);
            mAdapter.clearSelection();
        }
    }

}
