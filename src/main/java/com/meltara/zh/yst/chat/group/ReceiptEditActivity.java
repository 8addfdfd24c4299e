/*
 * Screen for writing receipt text. Each edit is passed to a ReceiptPresenter, which drives the
 * send button state, the progress dialog, toasts and the keyboard through the view methods here.
 * The presenter is created, given this activity as its actor and initialised in onInitPresenter,
 * so it must exist before the text watcher or the send button fire. Sending is started from the
 * nav bar's right button and is handled entirely by the presenter.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.MyEditText;

public class ReceiptEditActivity extends MVPBaseActivity implements GroupChatInputContract.GroupChatInputView {

    private MyEditText mEtContent;
    private GroupChatInputContract.GroupChatInputPresenter mPresenter = null;

    @Override
    protected void onInitPresenter() {
        mPresenter = new ReceiptPresenter();
        mPresenter.setActor(this);
        mPresenter.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receipt_edit;
    }

    @Override
    protected void findViewById() {
        mEtContent = (MyEditText) findViewById(R.id.receipt_edit_edit);
        // Every edit reaches the presenter through afterTextChanged, carrying the full current
        // text.
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.receipt_edit_title);
        navBarLayout.setCloseIcon(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                onBackPressed();
            }
        });
        navBarLayout.setRightBtnTitle(R.string.receipt_btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.send();
            }
        });
        // Starts in the not-enabled colour; setSendEnable passes the presenter's decision to the
        // same call later.
        navBarLayout.setRightBtnTextColor(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * 根据输入的文字变化设置发送按钮
     */
    @Override
    public void setSendEnable(boolean isEnable) {
        mNavBarLayout.setRightBtnTextColor(isEnable);
    }

    @Override
    public void showProgressDialog() {
        // A cancelable progress dialog with no cancel listener.
        showProgressDialog(R.string.receipt_edit_is_sending ,true,null);
    }

    @Override
    public void dismissProcessDialog() {
        dismissProgressDialog();
    }

    @Override
    public void toastTips(int resId) {
        ToastUtils.showLongToast(this,resId);
    }

    @Override
    public void toastTips(String httpError) {
        ToastUtils.showLongToast(this,httpError);
    }

    @Override
    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mEtContent.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so in that case the hide is skipped rather than
        // throwing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged forwards text; the other two callbacks are empty, so the
            // presenter receives the resulting text once per change.
            mPresenter.onTextChanged(s.toString());
        }

    };

}
