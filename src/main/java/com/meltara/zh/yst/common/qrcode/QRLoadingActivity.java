/*
 * Loading screen with the nav bar hidden that passes its launch intent to QRLoadingPresenter and
 * hands the outcome back to the caller. The presenter is built in the constructor, bound as the
 * view in onInitPresenter, then driven by initData. Every coded outcome ends in
 * finishSelfWithResult, which puts the numeric code in the "result" extra.
 */
package com.meltara.zh.yst.common.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;

public class QRLoadingActivity extends MVPBaseActivity implements QRLoadingContract.View2 {

    private QRLoadingPresenter mPresenter;

    public QRLoadingActivity() {
        mPresenter = new QRLoadingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitvity_qr_loading;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected boolean setNavBarOverlay() {
        return true;
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.handleIntent(getIntent());
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.setView(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void finishSelfWithResult(int retCode, Intent data) {
        // 4: authorization succeeded, 5: authorization failed
        if (retCode == 4) {
            ToastUtils.showShortToast(this, R.string.scan_app_accredit_success);
        } else if (retCode == 5) {
            ToastUtils.showShortToast(this, R.string.scan_app_accredit_failed);
        }

        // Closes the dialog opened by showActorDialog before finishing, so the asynchronous
        // authorization path does not leave it on screen.
        dismissProgressDialog();
        if (data == null) {
            data = new Intent();
        }
        data.putExtra("result", retCode);
        // The activity result is RESULT_OK for every code, including 0, -1, 5 and -2, so callers
        // must read the "result" extra to tell outcomes apart.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showActorDialog() {
        showProgressDialog(0, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissProgressDialog();
            // A back press ends the flow with code -2. The null data is replaced by a fresh Intent
            // inside finishSelfWithResult.
            finishSelfWithResult(-2, null);
        }
        return false;
    }
}
