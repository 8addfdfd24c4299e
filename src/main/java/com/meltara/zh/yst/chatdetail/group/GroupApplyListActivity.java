/*
 * Shows the pending applications to join a group and lets the user pick some or all of them and
 * approve them in one submit. onInitPresenter builds the adapter and hands it to the presenter,
 * which keeps the selection and fills the list. findViewById then attaches that same adapter, so
 * it relies on mAdapter already existing. initData asks the presenter to load, and the presenter
 * answers through the GroupApplyView methods such as showListView. The local selectAll flag
 * mirrors the presenter's selection, so the select-all button knows which way to flip.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;

import java.util.List;

public class GroupApplyListActivity extends MVPBaseActivity implements GroupApplyContract.GroupApplyView {

    private ListView mGroupList;
    private TextView mAgree;
    private TextView selectAllView;
    private TextView noApplyTip;
    private GroupApplyAdapter mAdapter;
    /**
     * Tracks whether every row is selected and so decides which way the next select-all tap goes.
     * It has to be brought back in step with the presenter after each row tap and each reload.
     */
    private boolean selectAll = false;
    private GroupApplyPresenter mPresenter;
    /**
     * After the presenter toggles the row, agree is enabled only while at least one row is
     * selected. selectAll becomes true only when the selected count equals the row count: with 3
     * rows and 3 selected it is true, so the next select-all tap clears all three.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPresenter.toggleApply(position);

            if (0 < mPresenter.getSelectedCount()) {
                mAgree.setEnabled(true);
                selectAll = false;
                if (mPresenter.getSelectedCount() == mAdapter.getCount()) {
                    selectAll = true;
                }
            } else {
                mAgree.setEnabled(false);
                selectAll = false;
            }
        }
    };

    @Override
    protected void onInitPresenter() {
        this.mAdapter = new GroupApplyAdapter(this);
        this.mPresenter = new GroupApplyPresenter(mAdapter);
        this.mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_apply_list;
    }

    @Override
    protected void findViewById() {
        this.mGroupList = findViewById(R.id.group_apply_list);
        this.selectAllView = findViewById(R.id.select_all);
        this.mAgree = findViewById(R.id.agree);
        this.noApplyTip = findViewById(R.id.no_apply_tip);

        this.mGroupList.setOnItemClickListener(itemClickListener);
        this.selectAllView.setOnClickListener(selectAllClickListener);
        this.mAgree.setOnClickListener(applyCheckClickListener);
        this.mGroupList.setAdapter(mAdapter);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setTitle(getString(R.string.group_apply_list));
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.mPresenter.loadApplyList();
    }

    View.OnClickListener selectAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty list makes the tap do nothing. Otherwise the flag is flipped and pushed to
            // the presenter, and agree follows the flag, because selecting all leaves at least one
            // row chosen and clearing all leaves none.
            if (0 < mAdapter.getCount()) {
                selectAll = !selectAll;
                mPresenter.selectAll(selectAll);
                mAgree.setEnabled(selectAll);
                mAdapter.notifyDataSetChanged();

            }

        }
    };


    View.OnClickListener applyCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits only when at least one row is selected. Agree is disabled right after, so
            // the same selection cannot be sent a second time while the progress dialog is up.
            if (1 <= mPresenter.getSelectedCount()) {
                showProgressDialog(R.string.group_apply_tip, false, null);
                mPresenter.submitApply();
                mAgree.setEnabled(false);
            }

        }
    };


    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showListView(List<IGroupApply> data) {
        mAdapter.setItems(data);
        mAdapter.notifyDataSetChanged();
        // Each list shown starts select-all over, as a successful submit leaves nothing selected.
        selectAll = false;

        // A null or empty list shows the empty tip and disables select-all, which matches the
        // empty-list guard in selectAllClickListener.
        if (data != null && data.size() > 0) {
            this.noApplyTip.setVisibility(View.GONE);
            selectAllView.setEnabled(true);
        } else {
            this.noApplyTip.setVisibility(View.VISIBLE);
            selectAllView.setEnabled(false);
        }
    }

    @Override
    public void showDialogView(int resId) {
        ToastUtils.showLongToast(this, resId);
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
    }

    // Not named destroy(): android-all's Context has a hidden public destroy() this would override.
    private void releaseViews() {
        // Detaches the adapter and row listener and drops the list reference; the null check makes
        // a repeated call do nothing.
        if (null != mGroupList) {
            mGroupList.setAdapter(null);
            mGroupList.setOnItemClickListener(null);
            mGroupList = null;
        }
    }
}
