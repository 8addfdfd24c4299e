/*
 * Shows the screen the phone displays while a PC client is online. It lets the user switch the
 * PC-online mute state, force the PC offline, or close the page. `muteState` is read synchronously
 * from `SystemManager` in `initData` and drives which drawables `initUI` applies. It is flipped
 * only after the server accepts `setNeedMute`. A PC notice observer finishes the page when the PC
 * goes offline, and `onDestroy` detaches it. The logout flow logs business events with subtypes
 * 19, 20 and 21 for dialog shown, confirmed and cancelled.
 */
package com.meltara.zh.yst.chat.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.view.DialogFactory;

public class PCLoginActivity extends MVPBaseActivity implements ChatView {

    private ImageView mIvPCIcon;
    private ImageView mIvMuteIcon;
    private Button mBtLogout;
    private TextView mBtClose;
    private RelativeLayout mLinearContent;
    /**
     * Kept as a field so `onDestroy` can detach the observer registered in `initData`.
     */
    private Observation<PCNotice> pcNoticeObservation;

    /**
     * Written only here and in `toggleMuteState`; `initUI` and `setUIchange` read it.
     */
    private boolean muteState; // 消息通知状态，true---免扰模式，false--- 关闭模式

    @Override
    protected void onInitPresenter() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_logout;
    }

    @Override
    protected void findViewById() {

        mIvPCIcon = (ImageView) this.findViewById(R.id.pc_state_remind);
        mIvMuteIcon = (ImageView) this.findViewById(R.id.iv_mute_icon);
        mBtLogout = (Button) this.findViewById(R.id.bt_logout);
        mBtClose = (TextView) this.findViewById(R.id.close_button);
        mLinearContent = (RelativeLayout)this.findViewById(R.id.main_content);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取当前PC在线消息通知 免扰状态
        muteState = ZHOpenSDK.getManager(SystemManager.class).getPCOnlineMuteState().result();

        initUI();
        mIvMuteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUIchange();
            }
        });

        mBtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming shows a progress dialog and sends `forcePcOffline`; cancelling only
                // logs.
                DialogFactory.createWarningDialog(getContext(), "",
                        getString(R.string.force_pc_offline),
                        getString(R.string.common_ok),
                        getString(R.string.common_cancel),
                        null, 0, new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        // The progress dialog is dismissed in both the success and failure paths
                        // below.
                        showProgressDialog(0, false, null);
                        ZHOpenSDK.getManager(SystemManagerExt.class).forcePcOffline(new ResultCallback() {

                            /**
                             * 成功回调
                             */
                            @Override
                            public void onSuccess(Object object) {
                                // The page closes only after the server confirms the PC was taken
                                // offline.
                                finishAfterForceOffline((Void) object);
                            }

                            /**
                             * 失败回调
                             */
                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure the page stays open and the user can retry.
                                dismissProgressDialog();
                                Toast.makeText(getContext(), getString(R.string.force_pc_offline_fail), Toast.LENGTH_SHORT).show();
                            }

                            public void finishAfterForceOffline(Void result) {
                                dismissProgressDialog();
                                finish();
                            }
                        });

                        // Logged when the user confirms, right after the request is sent, whatever
                        // its outcome.
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("20"));
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("21"));
                    }
                });
                // Logged each time the confirmation dialog is shown, before the user picks
                // anything.
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("19"));
            }
        });
        mBtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 监听PC离线事件，自动关闭页面
        pcNoticeObservation = ZHOpenSDK.getManager(SystemManagerExt.class).observePcNoticeEvent();
        // The PC offline notice may also arrive when another device or the PC itself ends the
        // session, so the page closes in any case.
        pcNoticeObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object data) {
                handlePcNotice((PCNotice) data);
            }

            public void handlePcNotice(PCNotice pcNotice) {
                // Any notice other than `PC_OFFLINE` is ignored.
                if (pcNotice == PCNotice.PC_OFFLINE) {
                    finish();
                }
            }
        });
    }

    /**
     * `muteState` selects a pair of drawables for the PC icon and the mute button. `setBackground`
     * is used from API 16, and `setBackgroundDrawable` below that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initUI() {
        if (muteState) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mIvPCIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.mobile_notify_hault));
                mIvMuteIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.mute_button_click_selector));
            } else {
                mIvPCIcon.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.mobile_notify_hault));
                mIvMuteIcon.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.mute_button_click_selector));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mIvPCIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.pc_online_not_mute));
                mIvMuteIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.mute_button_not_effect_click_selector));
            } else {
                mIvPCIcon.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pc_online_not_mute));
                mIvMuteIcon.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.mute_button_not_effect_click_selector));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (pcNoticeObservation != null) {
            // Clearing the observer stops PC notices from calling `finish` on this activity after
            // it is destroyed.
            pcNoticeObservation.setObserver(null);
        }
        super.onDestroy();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Builds a two-item popup anchored to the main content. The item ids stay fixed while the
     * labels follow `muteState`. When muted, the labels are `close_mute_alert` and
     * `recover_remind` in black; when not muted, they are `open_mute_alert` and `close_remind` in
     * red.
     */
    public void setUIchange() {

        String openMuteContent = null;
        String closeMuteContent = null;
        int closeMuteContentColor = 0;

        if (muteState) {
            openMuteContent = getString(R.string.close_mute_alert);
            closeMuteContent = getString(R.string.recover_remind);
            closeMuteContentColor = R.color.black;

        } else {
            openMuteContent = getString(R.string.open_mute_alert);
            closeMuteContent = getString(R.string.close_remind);
            closeMuteContentColor = R.color.red;
        }

        PopupMenuWindow popupMenuWindow = new PopupMenuWindow(this, true);
        popupMenuWindow.addMenuItemWithHeight(openMuteContent, getResources().getColor(R.color.fetion_buddy_color),
                R.string.close_mute_alert, 13, 160, false);
        popupMenuWindow.addMenuItemWithHeight(closeMuteContent, getResources().getColor(closeMuteContentColor), R.string.recover_remind, 16, 126, true);

        popupMenuWindow.setAnchorView(mLinearContent);
        popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int nId) {
                // The ids are string resource ids used only as item identifiers. The second item
                // always has id `recover_remind`, whatever text it shows, and only that item acts.
                if (nId == R.string.recover_remind) {
                    // 免扰不发送通知给PC
                    ZHOpenSDK.getManager(SystemManager.class).setNeedMute(!muteState, new ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            toggleMuteState((Void) object);
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            // The error code and message are appended directly after the text,
                            // with no separator between them.
                            ToastUtils.showLongToast(getContext(), "通知推送设置上传失败，错误：" + i + s);
                        }

                        public void toggleMuteState(Void result) {
                            muteState = !muteState;
                            initUI();
                        }
                    });
                }
            }
        });
        popupMenuWindow.show();
    }

}
