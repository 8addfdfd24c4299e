/*
 * Shows a group's name, member count and portrait from scanned QR data, with one button that joins
 * or enters the group. initData asks the presenter to parse the QR information. The presenter
 * fills the views through one of the two setViewWithGroupInfo overloads and sets the button's
 * label. Taps go to joinOrEnterGroup, and the presenter drives the progress dialog and toasts.
 * onDestroy unregisters the presenter's observers.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;

public class GroupCardForQRActivity extends MVPBaseActivity implements View.OnClickListener, GroupQrCodeContract.GroupQrCodeJoinView {
    private TextView mGroupName;
    private TextView mGroupCount;
    private GroupPortraitView mPortraitView;
    private Button enterCardButton;

    private GroupQrCodeContract.GroupQrCodeJoinPresenter presenter = new GroupQrCodeJoinPresenterImpl();

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
    }

    @Override
    protected void findViewById() {
        mGroupName = (TextView) findViewById(R.id.group_card_name_content);
        mGroupCount = (TextView) findViewById(R.id.group_card_member_count);
        mPortraitView = (GroupPortraitView) findViewById(R.id.group_card_portrait);

        enterCardButton = (Button) findViewById(R.id.group_card_enter);
        // Kept disabled until group info arrives, so the button cannot trigger a join before
        // anything has been parsed.
        enterCardButton.setEnabled(false);
        enterCardButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_for_qrscan;
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.contact_gro);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.parseQrInfo();
    }

    /**
     * Only the enter button registers this listener, so every call means the user pressed it.
     */
    @Override
    public void onClick(View v) {
        presenter.joinOrEnterGroup();
    }


    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.group_card_entering_toast, true, null);
    }

    @Override
    public void toastTips(int stringId) {
        ToastUtils.showLongToast(this, stringId);
    }

    /**
     * Both overloads fill the same views and differ only in the source type. This one takes data
     * decoded from the QR code.
     */
    @Override
    public void setViewWithGroupInfo(IQRGroup qrGroup) {
        enterCardButton.setEnabled(true);
        mGroupName.setText(qrGroup.getName());
        // The count is formatted into the groupchat_member string and wrapped in parentheses, for
        // example "(" + formatted text for 12 + ")".
        String memberNumStr = getString(R.string.groupchat_member, String.valueOf(qrGroup.getMemberCount()));
        mGroupCount.setText("(" + memberNumStr + ")");
        // 设置群头像
        mPortraitView.setupGroupPortrait(qrGroup.getId());
    }

    /**
     * Same display as the IQRGroup overload, filled from a group object.
     */
    @Override
    public void setViewWithGroupInfo(IGroup group) {
        enterCardButton.setEnabled(true);
        mGroupName.setText(group.getName());
        String memberNumStr = getString(R.string.groupchat_member, String.valueOf(group.getMemberCount()));
        mGroupCount.setText("(" + memberNumStr + ")");
        // 设置群头像
        mPortraitView.setupGroupPortrait(group.getId());
    }

    @Override
    public void setButtonText(String string) {
        enterCardButton.setText(string);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers are removed after the base class's destroy handling.
        presenter.unregisterObservers();
    }
}
