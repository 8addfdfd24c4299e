/*
 * Screen for group management actions: toggling join approval, opening the join-request list,
 * changing the owner and dissolving the group. Each action is handed to a GroupSettingContract3
 * presenter, which is created with its field, bound in onInitPresenter and started by initData.
 * The presenter reports the approval state back through refreshApplyStatus and drives the progress
 * dialog through showProgressDialog and dismissProcess. All four clickable views share one click
 * listener that dispatches on view id. Dissolving asks for confirmation before calling the
 * presenter, and onDestroy ends with stopObserving.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * 群管理
 */
public class GroupManageActivity extends MVPBaseActivity implements GroupSettingContract3.GroupSettingView {
    //申请群
    private ToggleButton mGroupApplyBtn = null;
    private View mGroupApplyDescriptionPanel = null;
    private View mGroupApplyListPanel = null;
    private View mGroupOwnerChangePanel = null;
    //群解散
    private View mGroupDissolvePanel = null;

    /**
     * Created at field initialisation, so it already exists when onInitPresenter binds this view
     * to it.
     */
    private GroupSettingContract3.GroupSettingPresenter presenter = new GroupSettingPresenterImpl();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_card_manage;
    }

    @Override
    protected void findViewById() {
        //加群审核
        mGroupApplyBtn = (ToggleButton) this.findViewById(R.id.group_apply_togglebtn);
        mGroupApplyDescriptionPanel = this.findViewById(R.id.group_apply_description);
        mGroupApplyListPanel = this.findViewById(R.id.group_apply_list);
        mGroupOwnerChangePanel = this.findViewById(R.id.group_creater_change_panel);
        //解散群
        mGroupDissolvePanel = this.findViewById(R.id.group_dissolve_panel);

        // All four views share one listener, which tells them apart by view id.
        mGroupApplyBtn.setOnClickListener(zhClickListener);
        mGroupApplyListPanel.setOnClickListener(zhClickListener);
        mGroupOwnerChangePanel.setOnClickListener(zhClickListener);
        mGroupDissolvePanel.setOnClickListener(zhClickListener);
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.group_manage);
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.init();
    }

    @Override
    public void refreshApplyStatus(boolean enabled) {
        //加群审核
        mGroupApplyBtn.setChecked(enabled);
        // The description and the apply-list panels are never visible together. With enabled true
        // the list shows and the description is hidden; with false it is the reverse.
        mGroupApplyDescriptionPanel.setVisibility(enabled ? View.GONE : View.VISIBLE);
        mGroupApplyListPanel.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private ZHClickListener zhClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            //点击加群开关按钮
            if (v.getId() == R.id.group_apply_togglebtn) {
                // A ToggleButton flips its own checked state on tap. refreshApplyStatus then sets
                // it to whatever state the presenter reports.
                presenter.toggleApply();
            }
            //点击更换群主
            if (v.getId() == R.id.group_creater_change_panel) {
                presenter.openMembers();
            }
            //点击加群审核
            if (v.getId() == R.id.group_apply_list) {
                presenter.openApplyList();
            }
            //点击解散本群
            if (v.getId() == R.id.group_dissolve_panel) {
                // Nothing is dissolved until the user confirms; only OK reaches
                // presenter.dissolve(), and the middle and cancel callbacks do nothing.
                DialogFactory.createSureCancleWarningDialog(GroupManageActivity.this, null, "确定解散群组吗？", 0, new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        presenter.dissolve();
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }
                });
            }
        }
    };

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), as the last step of teardown.
        presenter.stopObserving();
    }

    @Override
    public void showProgressDialog() {
        // Delegates to the base class overload with a zero message, true and no listener;
        // dismissProcess closes it through dismissProgressDialog.
        showProgressDialog(0, true, null);
    }

    @Override
    public void dismissProcess() {
        dismissProgressDialog();
    }
}
