/*
 * Screen that lets the user pick sessions and delete their stored files to free space. The list
 * comes from SessionCache, and the same list object goes to both the adapter and the presenter, so
 * items the presenter removes show in the adapter after notifyDataSetChanged. Row clicks and the
 * select-all control change checked state through the presenter. This class then refreshes the
 * delete button and the freed-space label from the presenter's counters. Deleting asks for
 * confirmation, shows a progress dialog and starts an asynchronous clean whose end arrives through
 * onCleanFinished. Each exit path sets RESULT_OK before finishing.
 */
package com.meltara.zh.yst.spaceclean.sessionclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.spaceclean.ViewBean;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

/**
 * 对话框内存清理
 */
public class SessionSpaceListActivity extends MVPBaseActivity implements SessionSpaceContract.View2 {

    private ListView mLvSessionList;
    private TextView mTvCountSpace;
    private TextView mTvDel;
    private View mTvClickSelect;
    private TextView mTvNoSpaceTip;
    private SessionSpaceAdapter mAdapter;

    /**
     * Created with the activity; it receives this view in onInitPresenter and is released in
     * onDestroy.
     */
    private SessionSpaceContract.Presenter mPresenter = new SessionSpacePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_space_list;
    }

    @Override
    protected void findViewById() {
        mLvSessionList = (ListView) findViewById(R.id.lv_sessionlist_space);
        mTvCountSpace = (TextView) findViewById(R.id.tv_sessionlist_countSpace);
        mTvDel = (TextView) findViewById(R.id.tv_sessionlist_delete);
        mTvClickSelect = findViewById(R.id.tv_clickSelect);
        mTvNoSpaceTip = (TextView) findViewById(R.id.tv_nospace_tip);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(getString(R.string.space_page_title));
        navBarLayout.setHomeBackListener(backListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLvSessionList.setOnItemClickListener(lvItemClickListener);
        mTvClickSelect.setOnClickListener(cbAllClickListener);
        mTvDel.setOnClickListener(btnClickListener);
        mTvCountSpace.setText("");

        if (getIntent() == null) {
            finish();
        } else {
            List<ViewBean> items = SessionCache.inst().getTransmitParams();
            mAdapter = new SessionSpaceAdapter(items);
            // Flags are cleared before the list is handed on, so they agree with the presenter's
            // checked counters, which start at zero.
            mPresenter.clearChecked(items);
            mPresenter.setData(items);
            mLvSessionList.setAdapter(mAdapter);

            // With nothing to clean, the select-all control is disabled and the empty tip is
            // shown; the delete button starts disabled either way because nothing is checked yet.
            if (items.size() == 0) {
                mTvClickSelect.setEnabled(false);
                selectAll = false;
                mTvNoSpaceTip.setVisibility(View.VISIBLE);
            } else {
                mTvNoSpaceTip.setVisibility(View.GONE);
            }
            mTvDel.setEnabled(false);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selfFinish();
        }
    };

    /**
     * Whether every row is checked. The select-all control flips it, and row clicks recompute it,
     * so the next select-all press does the opposite of the current state.
     */
    private boolean selectAll;

    View.OnClickListener cbAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectAll = !selectAll;
            mPresenter.setAllChecked(selectAll);
            mTvDel.setEnabled(selectAll);
            // The label shows the freed amount only when selecting all; clearing all empties it,
            // since the presenter then reports nothing checked.
            mTvCountSpace.setText(selectAll ? getString(R.string.release_space_descrip, FileUtils.getFileSize(mPresenter.getCheckedSize())) : "");
            mAdapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens unless an item is checked; the button is also disabled in that
            // state.
            if (mPresenter.getCheckedCount() != 0) {
                DialogFactory.createYesNoWarningDialog(SessionSpaceListActivity.this, null, getString(R.string.delete_space_before),
                        0, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        showProgressDialog(R.string.delete_space_tip,false, null);
                        // The checked items are copied into a new list for the background task,
                        // while the flags on the shared beans stay set so removeCheckedItems can
                        // find those beans later.
                        mPresenter.startClean(mPresenter.getCheckedItems());
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener lvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPresenter.toggleItem(position);
            int select = mPresenter.getCheckedCount();
            // For example, with 3 rows, checking the third makes select equal 3, so selectAll
            // becomes true and the next select-all press unchecks everything.
            selectAll = (select == mAdapter.getCount());
            if (select == 0) {
                mTvDel.setEnabled(false);
                mTvCountSpace.setText("");
            } else {
                mTvDel.setEnabled(true);
                mTvCountSpace.setText(getString(R.string.release_space_descrip, FileUtils.getFileSize(mPresenter.getCheckedSize())));
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Runs on the UI thread once the background delete ends. Checked items are removed from the
     * shared list, and the dialog reports the sum of their recorded sizes as returned by
     * removeCheckedItems. The empty state and buttons are then reset as in initData, and the
     * progress dialog opened on confirmation is dismissed last.
     */
    @Override
    public void onCleanFinished() {

        selectAll = false;
        mTvCountSpace.setText("");
        long removedSize = mPresenter.removeCheckedItems();
        mAdapter.notifyDataSetChanged();

        // 删除文件后提示
        DialogFactory.createYesNoWarningDialog(SessionSpaceListActivity.this, 0, null,
            String.format("已成功清理%s的空间", FileUtils.getFileSize(removedSize)), "确定", null, 0, null).show();

        if (mAdapter.getCount() == 0) {
            mTvClickSelect.setEnabled(false);
            selectAll = false;
            mTvNoSpaceTip.setVisibility(View.VISIBLE);
        } else {
            mTvNoSpaceTip.setVisibility(View.GONE);
        }
        mTvDel.setEnabled(false);

        dismissProgressDialog();
    }

    /**
     * 物理 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed so the screen closes through selfFinish, which sets RESULT_OK,
        // instead of through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selfFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shared by the nav-bar back action and the back key, so both set an OK result before closing.
     */
    private void selfFinish() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        super.finish();
    }

    /**
     * 侧滑返回
     */
    @Override
    public void slidingFinish() {
        // The swipe-back gesture also reports RESULT_OK, matching the other exit paths.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        super.slidingFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter drops its references, so a clean that finishes later does not
        // call back into this activity.
        mPresenter.release();
    }
}
