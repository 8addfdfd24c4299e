/*
 * Lets the user pick how incoming calls are received: IP desk phone, mobile, transfer or app
 * extension, numbered 0 to 3, with -1 for none. initView derives savedType from the cached ring
 * type and copies it into selectedType. Row clicks change only selectedType and the check icons.
 * Leaving while the two differ asks whether to save first. onInitialized fetches the toolkit's
 * call rule into callRuleConfig; saveRule rewrites its receive and transfer rules for the chosen
 * type and sends the config back, polling for it while it is still missing.
 */
package com.meltara.ipcall.view.seting;

import dialog.MessageDialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.RingType;
import com.meltara.ipcall.widget.ProgressDlgBuilder;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.cti.entity.CallRuleConfig;

import app.ipcall.cache.RingSettingCache;

import task.GetSupplierClosure;
import task.GetUserIdClosure;
import task.RefreshClosure;

import app.ipcall.AppLog;
import app.ipcall.ToastUtil;

/**
 * 用户设置界面
 *
 */
public class SettingActivity extends CustomerActivity {

    private final String TAG = SettingActivity.class.getSimpleName();
    /**
     * IP座机选项
     */
    private RelativeLayout ipCheckLayout;
    /**
     * 手机选项
     */
    private RelativeLayout mobileCheckLayout;
    /**
     * 转接选项
     */
    private RelativeLayout shiftCheckLayout;

    /**
     * APP扩展
     */
    private RelativeLayout appExtLayout;

    /**
     * IP座机选中
     */
    private ImageView ipCheckIcon;
    /**
     * 手机选中
     */
    private ImageView mobileCheckIcon;
    /**
     * 转接选中
     */
    private ImageView shiftCheckIcon;

    /**
     * APP扩展选中
     */
    private ImageView appExtIcon;

    /**
     * 保存按钮
     */
    private Button confirmButton;

    /**
     * 用户转接规则
     */
    private CallRuleConfig callRuleConfig;

    /**
     * 已经保存的类型
     */
    public int savedType = 0;
    /**
     * 已经选择的类型
     */
    public int selectedType = 0;

    /**
     * 是否已经点击
     */
    public boolean dirty;

    /**
     * Number of 2-second waits saveRule has already spent on a missing config; once it reaches 5
     * the next check gives up with a failure toast and sets it back to 0.
     */
    int retryCount ;

    /**
     * Spinner shared by saveRule and its delayed retries. While it is showing, loadCallRule's
     * error path shows no toast, and a repeated saveRule reuses it instead of opening another.
     */
    public ProgressDlgBuilder.ProgressDlg progressDlg;

    /**
     * Back with an unsaved pick opens a confirm dialog whose positive button is relabelled as
     * save. Confirming runs saveRule with the pending type; cancelling finishes without saving.
     * With no pending change, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        AppLog.debug(TAG,selectedType + "   " +savedType );
        if(selectedType != savedType) {
            MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(SettingActivity.this).setMessage(getString(R.string.setting_no_save));
            builder.params.positiveText = getString(R.string.setting_save);
            builder.params.callback = new MessageDialog.DialogCallback() {
                    @Override
                    public boolean onConfirm() {
                        saveRule(selectedType);
                        return true;
                    }

                    @Override
                    public boolean onCancel() {
                        finish();
                        return true;
                    }
                };
            builder.show();
        }else{
            super.onBackPressed();
        }
    }


    /**
     * Binds the rows and icons, routes every row, the header back button and the confirm button to
     * onClick, and turns the cached ring type into savedType.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ipCheckLayout = findViewById(R.id.re_check_ip);
        mobileCheckLayout = findViewById(R.id.re_check_mobile);
        shiftCheckLayout = findViewById(R.id.re_check_shift);
        appExtLayout = findViewById(R.id.rl_app_ext);
        ipCheckIcon = findViewById(R.id.iv_check_ip);
        mobileCheckIcon = findViewById(R.id.iv_check_mobile);
        shiftCheckIcon = findViewById(R.id.iv_check_shift);
        confirmButton = findViewById(R.id.btn_confirm);
        appExtIcon = findViewById(R.id.iv_app_ext);
        confirmButton = findViewById(R.id.btn_confirm);

        headerTitle.setText(getString(R.string.seting_ring));
        headerRight.setVisibility(View.GONE);
        headerBack.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ipCheckLayout.setOnClickListener(this);
        mobileCheckLayout.setOnClickListener(this);
        shiftCheckLayout.setOnClickListener(this);
        appExtLayout.setOnClickListener(this);

        // Empty or NO_APP maps to -1 and the four known types to 0 to 3. Any other cached string
        // matches no branch and leaves savedType at its field initial of 0.
        if (TextUtils.isEmpty(RingSettingCache.getRingType()) || RingType.NO_APP.getValue().equals(RingSettingCache.getRingType())){
            savedType =  -1;
        }else if (RingType.SIP_LAND_LINE.getValue().equals(RingSettingCache.getRingType())){
            savedType =  0;
        }else if (RingType.MOBILE.getValue().equals(RingSettingCache.getRingType())){
            savedType =  1;
        }else if (RingType.TRANSFER.getValue().equals(RingSettingCache.getRingType())){
            savedType =  2;
        }else if (RingType.APP_EXT.getValue().equals(RingSettingCache.getRingType())){
            savedType =  3;
        }

        // Starting selectedType equal to savedType is what makes both back paths treat the screen
        // as unchanged until a row is tapped.
        selectedType = savedType;
        updateCheckIcons();
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seting);
    }

    /**
     * Row taps only move selectedType and redraw the icons; nothing is sent until the confirm
     * button, or the save choice of the exit dialog, calls saveRule.
     */
    @Override
    public void onClick(View v) {
        // Same unsaved-change check as onBackPressed, but this dialog keeps its default positive
        // text; with no pending change the screen simply finishes.
        if (v == headerBack) {
            if(selectedType != savedType) {
                MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(SettingActivity.this).setMessage(getString(R.string.setting_no_save));
                builder.params.callback = new MessageDialog.DialogCallback() {
                        @Override
                        public boolean onConfirm() {
                            saveRule(selectedType);
                            return true;
                        }

                        @Override
                        public boolean onCancel() {
                            finish();
                            return true;
                        }
                    };
                builder.show();
            }else{
                finish();
            }
        } else if (v == ipCheckLayout) {
            // These numbers must match initView's mapping and saveRule's branches: 0 desk phone, 1
            // mobile, 2 transfer, 3 app extension.
            dirty = true;
            selectedType = 0;
            updateCheckIcons();
        } else if (v == mobileCheckLayout) {
            dirty = true;
            selectedType = 1;
            updateCheckIcons();
        } else if (v == shiftCheckLayout){
            dirty = true;
            selectedType = 2;
            updateCheckIcons();
        } else if (v == appExtLayout){
            dirty = true;
            selectedType = 3;
            updateCheckIcons();
        } else if (v == confirmButton){
            saveRule(selectedType);
        }
    }

    /**
     * Shows exactly one check icon for selectedType 0 to 3 and hides all four for -1; any other
     * value matches no branch and leaves the icons as they were.
     */
    public void updateCheckIcons(){
        if (selectedType == -1){
            ipCheckIcon.setVisibility(View.GONE);
            shiftCheckIcon.setVisibility(View.GONE);
            mobileCheckIcon.setVisibility(View.GONE);
            appExtIcon.setVisibility(View.GONE);
        }else if(selectedType == 0){
            ipCheckIcon.setVisibility(View.VISIBLE);
            shiftCheckIcon.setVisibility(View.GONE);
            mobileCheckIcon.setVisibility(View.GONE);
            appExtIcon.setVisibility(View.GONE);
        }else if (selectedType == 1){
            ipCheckIcon.setVisibility(View.GONE);
            shiftCheckIcon.setVisibility(View.GONE);
            mobileCheckIcon.setVisibility(View.VISIBLE);
            appExtIcon.setVisibility(View.GONE);
        }else if (selectedType == 2){
            ipCheckIcon.setVisibility(View.GONE);
            shiftCheckIcon.setVisibility(View.VISIBLE);
            mobileCheckIcon.setVisibility(View.GONE);
            appExtIcon.setVisibility(View.GONE);
        }else if (selectedType == 3){
            ipCheckIcon.setVisibility(View.GONE);
            shiftCheckIcon.setVisibility(View.GONE);
            mobileCheckIcon.setVisibility(View.GONE);
            appExtIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the call-rule fetch so that callRuleConfig is usually present by the time the user
     * saves.
     */
    @Override
    public void onInitialized() {
        loadCallRule();
    }

    /**
     * 获取呼叫规则配置
     */
    private void loadCallRule() {
        AppLog.debug(TAG,"getRuleConfig");
        // Fetches the call rule asynchronously. Only the first successful result is kept, so later
        // fetches started by saveRule's retries never replace a config already held, edited or
        // not.
        JMToolkit.instance().getCtiManager().getCallRule(new IJMCallback() {
            @Override
            public void onSuccess(Object data) {
                CallRuleConfig config = (CallRuleConfig) data;
                if (callRuleConfig == null) {
                    callRuleConfig = config;
                    // Posted with runOnUiThread so that whatever RefreshClosure does with the
                    // activity happens on the UI thread.
                    runOnUiThread(new RefreshClosure(SettingActivity.this));
                }
            }

            @Override
            public void onError(Object data) {
                // The error payload is cast to JMResult and logged before the toast decision
                // below.
                JMResult result = (JMResult) data;
                AppLog.debug(TAG, "getRuleConfig error:" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A save in progress retries and reports its own failure.
                        if (progressDlg == null || !progressDlg.isShowing()) {
                            ToastUtil.showToastRes(R.string.setting_failure);
                        }
                    }
                });
            }
        });
    }


    /**
     * 保存规则
     */
    private void saveRule(final int type) {
        // Opens a non-cancelable spinner with an empty message, which ProgressDlg renders without
        // text. It skips this if one from an earlier attempt is still showing, so the retries
        // below reuse a single dialog.
        if (progressDlg == null || !progressDlg.isShowing()) {
            ProgressDlgBuilder builder = ProgressDlgBuilder.create(SettingActivity.this);
            builder.message = "";
            progressDlg = builder.build();
            progressDlg.setCancelable(false);
            progressDlg.show();
        }
        // Without a config there is nothing to edit, so the fetch is requested again and this save
        // re-runs 2000 ms later. Trace: retryCount goes from 0 to 5 over five re-runs, and the
        // sixth delayed check sees 5, toasts the failure and closes the spinner, roughly 12
        // seconds after the first attempt.
        if (callRuleConfig == null) {
            loadCallRule();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount >= 5){
                        ToastUtil.showToastRes(R.string.setting_failure);
                        retryCount = 0;
                        progressDlg.dismiss();
                    }else{
                        retryCount ++;
                        saveRule(type);
                    }
                }
            },2000);
            return;
        }

        // Each branch sets all four receive flags, all four transfer flags and the same referTo,
        // so the result does not depend on earlier values. Type 0 sets only tcvExtension. Type 1
        // sets only tcvMobile, plus direct. Type 2 sets tcvExtension, plus whenNoAnswer and
        // whenOffline. Type 3 sets tcvApp and tcvExtension.
        final RingType ringType;
        // Type 0 installs fresh TcvRule and TransferRule objects before setting them. Types 1 to 3
        // edit the rule objects already inside callRuleConfig, so they rely on the loaded config,
        // or an earlier type-0 save, having non-null rules.
        if (type == 0) {
            // IP座机
            callRuleConfig.setTcvRule(new CallRuleConfig.TcvRule());
            callRuleConfig.setTransferRule(new CallRuleConfig.TransferRule());
            callRuleConfig.getTcvRule().setTcvApp(false);
            callRuleConfig.getTcvRule().setTcvExtension(true);
            callRuleConfig.getTcvRule().setTcvMobile(false);
            callRuleConfig.getTcvRule().setTcvOther(false);
            callRuleConfig.getTransferRule().setDirect(false);
            callRuleConfig.getTransferRule().setWhenBusy(false);
            callRuleConfig.getTransferRule().setWhenNoAnswer(false);
            callRuleConfig.getTransferRule().setWhenOffline(false);
            callRuleConfig.getTransferRule().setReferTo("BindMob");
            ringType = RingType.SIP_LAND_LINE;
        } else if (type == 1) {
            // 手机
            callRuleConfig.getTcvRule().setTcvApp(false);
            callRuleConfig.getTcvRule().setTcvExtension(false);
            callRuleConfig.getTcvRule().setTcvMobile(true);
            callRuleConfig.getTcvRule().setTcvOther(false);
            callRuleConfig.getTransferRule().setDirect(true);
            callRuleConfig.getTransferRule().setWhenBusy(false);
            callRuleConfig.getTransferRule().setWhenNoAnswer(false);
            callRuleConfig.getTransferRule().setWhenOffline(false);
            callRuleConfig.getTransferRule().setReferTo("BindMob");
            ringType = RingType.MOBILE;
        }else if (type == 2){
            // 转接
            callRuleConfig.getTcvRule().setTcvApp(false);
            callRuleConfig.getTcvRule().setTcvExtension(true);
            callRuleConfig.getTcvRule().setTcvMobile(false);
            callRuleConfig.getTcvRule().setTcvOther(false);
            callRuleConfig.getTransferRule().setDirect(false);
            callRuleConfig.getTransferRule().setWhenBusy(false);
            callRuleConfig.getTransferRule().setWhenNoAnswer(true);
            callRuleConfig.getTransferRule().setWhenOffline(true);
            callRuleConfig.getTransferRule().setReferTo("BindMob");
            ringType = RingType.TRANSFER;
        } else if (type == 3){
            // APP扩展
            callRuleConfig.getTcvRule().setTcvApp(true);
            callRuleConfig.getTcvRule().setTcvExtension(true);
            callRuleConfig.getTcvRule().setTcvMobile(false);
            callRuleConfig.getTcvRule().setTcvOther(false);
            callRuleConfig.getTransferRule().setDirect(false);
            callRuleConfig.getTransferRule().setWhenBusy(false);
            callRuleConfig.getTransferRule().setWhenNoAnswer(false);
            callRuleConfig.getTransferRule().setWhenOffline(false);
            callRuleConfig.getTransferRule().setReferTo("BindMob");
            ringType = RingType.APP_EXT;
        }else{
            progressDlg.dismiss();
            ToastUtil.showToastRes(R.string.setting_no_item);
            return;
        }
        // The whole config is logged as JSON and then sent back, including any fields this screen
        // does not set.
        AppLog.debug(TAG,"set rule:" +  JSON.toJSONString(callRuleConfig));
        // The outcome only selects which closure runs on the UI thread: GetSupplierClosure on
        // success, GetUserIdClosure on error.
        JMToolkit.instance().getCtiManager().setCallRule(callRuleConfig, new IJMCallback() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new GetSupplierClosure(SettingActivity.this));
            }

            @Override
            public void onError(Object data) {
                JMResult result = (JMResult) data;
                runOnUiThread(new GetUserIdClosure(SettingActivity.this));
            }
        });


    }
}
