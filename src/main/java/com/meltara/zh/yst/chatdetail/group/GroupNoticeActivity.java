/*
 * Shows a group's announcement: the group owner can edit and publish it, other members only read
 * it. The group id, the owner flag and the current text come from intent extras, and
 * onInitPresenter builds the presenter from them before the views are set up. Both the system back
 * key and the nav bar back button go through doBack, which asks an owner to confirm before
 * dropping changed text. Publishing goes to the presenter, sometimes after a confirm dialog.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meltara.zh.sdk.baselib.utils.android.InputMethodUtil;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.view.DialogFactory;

public class GroupNoticeActivity extends MVPBaseActivity implements AnnouncementContract.AnnouncementView {

    /**
     * Intent extra keys read in onInitPresenter; a caller opening this screen must use the same
     * keys.
     */
    public static final String GROUP_ID = "GROUP_ID";
    public static final String IS_OWNER = "IS_OWNER";
    public static final String CONTENT = "CONTENT";

    //view
    private EditText mEtContent;
    private View mNonEditableHintView;
    /**
     * The announcement text at launch, used as the baseline to decide whether the owner changed
     * anything.
     */
    private String mNoticeContent;

    private boolean isGroupOwner;
    private AnnouncementPresenterImpl mPresenter;

    @Override
    protected void onInitPresenter() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // A missing group id becomes -1 and is passed to the presenter as is.
            long groupId = intent.getLongExtra(GROUP_ID, -1);
            isGroupOwner = intent.getBooleanExtra(IS_OWNER, false);
            mNoticeContent = intent.getStringExtra(CONTENT);
            mPresenter = new AnnouncementPresenterImpl(this, groupId);
            mPresenter.bindView(this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void findViewById() {
        mEtContent = (EditText) findViewById(R.id.group_notice_edit);
        mNonEditableHintView = findViewById(R.id.non_editable_hint);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setTitle(R.string.group_notice);
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        startEdit();
    }

    private void startEdit() {
        // The nav bar back button is routed to doBack so it gets the same unsaved-changes check as
        // the system back key.
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        if (isGroupOwner) {//群主
            if (mNoticeContent != null) {
                mEtContent.setText(mNoticeContent);
            }
            //显示右上角文字按钮
            mNavBarLayout.setRightBtnTitle(R.string.group_notice_release, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doEdit();
                }
            });
            //显示编辑区
            mEtContent.setEnabled(true);
            mEtContent.requestFocus();
            InputMethodUtil.showInputMethod(mEtContent);

            //隐藏底部不可编辑提示
            mNonEditableHintView.setVisibility(View.GONE);
        } else {//普通群成员
            // A member with no announcement sees the hint text instead of an empty box.
            if (TextUtils.isEmpty(mNoticeContent)) {
                mEtContent.setHint("暂无公告");
            } else {
                mEtContent.setText(mNoticeContent);
            }
            //显示底部不可编辑提示
            mNonEditableHintView.setVisibility(View.VISIBLE);
            // Disabling focus as well as the view keeps a member from placing the cursor or
            // opening the keyboard.
            mEtContent.setFocusable(false);
            mEtContent.setEnabled(false);
        }
    }

    private void doEdit() {
        // The text is trimmed before checking, so an entry of only spaces counts as empty and asks
        // for confirmation to clear.
        final String text = mEtContent.getText().toString().trim();
        boolean isNoticeChanged = isNoticeContentChanged(text);
        //隐藏键盘
        InputMethodUtil.hideInputMethod(mEtContent);
        String dialogMsg = null;
        // Example with original "abc": an empty entry asks to clear, "abc" asks to confirm the
        // unchanged text, and "abd" publishes at once with no dialog.
        if (TextUtils.isEmpty(text)) {
            dialogMsg = "确定清空群公告?";
        } else {
            if (!isNoticeChanged) {
                dialogMsg = getString(R.string.announcement_no_changed);
            }
        }
        if (TextUtils.isEmpty(dialogMsg)) {
            mPresenter.publishAnnouncement(text);
        } else {
            DialogFactory.createSureCancleWarningDialog(this, null, dialogMsg, 0,
                    new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            mPresenter.publishAnnouncement(text);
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

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Members always leave at once; an owner leaves at once only when the text matches the
     * original after trimming.
     */
    public void doBack() {
        if (!isGroupOwner) {
            super.onBackPressed();
        } else {
            //判断是群主 并且 群公告是否被修改过
            String editingText = mEtContent.getText().toString();
            boolean isNoticeChanged = isNoticeContentChanged(editingText);
            if (!isNoticeChanged) {//群主 & 群公告没有被修改过，直接finish
                super.onBackPressed();
            } else {//群主 & 群公告已经被修改过，提示用户
                DialogFactory.createSureCancleWarningDialog(this, null, getString(R.string.group_notice_drop), 0,
                        new DialogFactory.WarningDialogListener() {
                            @Override
                            public void onWarningDialogOK() {
                                // Calls finish rather than super.onBackPressed, so it does not go
                                // back through this class's onBackPressed override and doBack
                                // again.
                                finish();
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
    }

    /**
     * Null and empty count as the same, and surrounding spaces are ignored. Examples: null against
     * "" gives false, " a " against "a" gives false, null against "a" gives true.
     */
    private boolean isNoticeContentChanged(String newNoticeContent) {
        if (TextUtils.isEmpty(mNoticeContent) && TextUtils.isEmpty(newNoticeContent)) {//两个都是空
            return false;
        }
        if (mNoticeContent != null &&
                newNoticeContent != null &&
                newNoticeContent.trim().equals(mNoticeContent.trim())) {//群公告相同
            return false;
        }
        return true;
    }

    //of view
    @Override
    public void showLoadingDialog() {
        // Shows the shared progress dialog without letting the user cancel it.
        showProgressDialog(0, false, null);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
