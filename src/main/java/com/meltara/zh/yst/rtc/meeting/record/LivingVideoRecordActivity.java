/*
 * Runs the recording screen of a meeting: it shows the local camera full screen and lets the user
 * start or stop recording, switch camera and hang up. In initData it takes the shared
 * MeetingVideoRecordPresenter from MeetingCallHelper and attaches itself as its view, and the
 * presenter then calls back the RecordView methods here, many of which are left empty. On the
 * notification path the checks chain as checkPermission, onRequestPermissionsResult, checkNetwork
 * and joinMeeting, with dialogs that can send the user to system settings. Flags set on leaving
 * for settings make onResume repeat the matching check when the user comes back. The record button
 * stays disabled from a tap until onRecordStatusChanged or onStartOrStopError answers.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoAdapter;
import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;
import com.meltara.zh.yst.view.DialogFactory;
import com.meltara.zh.yst.view.DialogFactory.WarningDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.util.SystemUiHider;
import app.common.util.VibratorHelper;

/**需求间系列会议场景录制页面
 */
public class LivingVideoRecordActivity extends CMBBaseCallAcitivity implements View.OnClickListener,
        MeetingVideoAdapter.OnItemClickListener, RecordViewContract.RecordView {

    //拍照 录音 权限申请标识
    protected static final int REQUEST_CODE_4_VIDEO = 22;


    /**
     * Each dialog below except the permission one is built once on first need and kept; later
     * requests only call show() on the same instance, so its text and listener stay those of the
     * first build. The permission dialog is shown again with the current text on each request.
     */
    private Dialog mMobileNetworkDialog;

    private Dialog mNetworkDisconnectDialog;

    private Dialog mPermissionRefuseDialog;

    private Dialog mHangupDialog;

    /**
     * mGotoNetworkSetting is set when a network dialog opens system settings, and onResume clears
     * it and runs checkNetwork again. mToNetSettingWifiToMobile is set from the Wi-Fi-lost form of
     * the mobile dialog; while it is true, each onResume shows the mobile prompt again if the
     * network is not Wi-Fi.
     */
    private boolean mGotoNetworkSetting = false, mToNetSettingWifiToMobile = false;
    /**
     * Set when the permission dialog opens this app's settings page; onResume clears it and reads
     * the camera and microphone grants again through checkCameraMicPermissionAgain.
     */
    private boolean mGotoPermissionSetting = false;

    private LinearLayout mBottomView;
    private Button mImgSwitchCamera;
    private FrameLayout mFullScreenView;
    private TextView mTvTalkTime;

    private View mRecordTipsView;
    private Button mRecordBtn;
    private LinearLayout mVideoWatermark;
    private TextView mVideoRecordTime;

    private TextView mRecordStartTips;

    /**
     * Whether the bottom bar and talk time are shown. A tap on the full-screen area flips it, and
     * showOrHideActionViews then overwrites it with the value it actually applied, which may have
     * been forced to true.
     */
    private boolean mIsShowActionView;
    /**
     * Holds the most recent record error dialog; each of the two error methods replaces it with a
     * newly built dialog, and onDestroy dismisses only the one held last.
     */
    private Dialog mFailedDialog;

    /**
     * Assigned in initData. onClick, showOrHideActionViews, joinMeeting and the record dialogs use
     * it without a null check, so they rely on initData having run first.
     */
    private MeetingVideoRecordPresenter mPresenter;

    @Override
    protected void findViewById() {
        super.findViewById();

        mFullScreenView = (FrameLayout) findViewById(R.id.id_meeting_full_screen_layout);
        mBottomView = (LinearLayout) findViewById(R.id.id_bottom_view);
        mTvTalkTime = (TextView) findViewById(R.id.id_video_chat_time);

        mVideoRecordTime = (TextView) findViewById(R.id.id_to_record_tip);
        mRecordStartTips = (TextView) findViewById(R.id.video_record_start_tips);
        mRecordBtn = (Button) findViewById(R.id.id_video_record);
        mRecordBtn.setOnClickListener(this);

        mVideoWatermark = (LinearLayout)findViewById(R.id.ll_video_watermark);

        // The hangup button, full-screen area, camera switch and record button all share onClick,
        // which tells them apart by view id.
        findViewById(R.id.id_hangup).setOnClickListener(this);

        mFullScreenView.setOnClickListener(this);

        mImgSwitchCamera = (Button) findViewById(R.id.id_buttonSwitchCamera);
        mImgSwitchCamera.setOnClickListener(this);

        mRecordTipsView = findViewById(R.id.iv_record_tips);
    }



    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        mPresenter = MeetingCallHelper.getRecordManager();
        // attachView comes before initMeeting, so any view callback the presenter makes while
        // initialising already reaches this activity.
        mPresenter.attachView(this);
        //判断是否从接到的通知消息页面进来
        boolean isFromNotify = mPresenter.initMeeting(this);
        setStatusBarViewVisibility(View.GONE);
        navBarLayout.setVisibility(View.GONE);
        // Paired with unregisterNetworkReceiver in onDestroy.
        mPresenter.registerNetworkReceiver(this);

        // Only the notification path runs the permission and network checks before joining; the
        // other path goes straight to mPresenter.refreshAllViews().
        if (isFromNotify) {
            checkPermission();
        } else {
            mPresenter.refreshAllViews();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        boolean result = requestAppPermissions(permissions, REQUEST_CODE_4_VIDEO);
        // Below Android M runtime grants do not apply, so the network check runs at once; it also
        // runs at once when requestAppPermissions returns true. Otherwise the next step is left to
        // onRequestPermissionsResult, which reacts to REQUEST_CODE_4_VIDEO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || result) {
            checkNetwork();
        }
    }




    private void checkNetwork() {
        // No connection shows the disconnect dialog and Wi-Fi joins at once. Every cellular type,
        // and any type not listed, goes to the mobile prompt built with fromWifi false, so joining
        // then waits for that dialog's OK button.
        switch (NetworkUtils.getNetWorkType(this)) {
            case NETWORK_TYPE_NONE:
                showNetworkDisconnect();
                break;
            case NETWORK_TYPE_WIFI:
                joinMeeting();
                break;
            case NETWORK_TYPE_2G:
            case NETWORK_TYPE_3G:
            case NETWORK_TYPE_4G:
            case NETWORK_TYPE_MOBILE:
                // join meeting after using mobile network
                showMobileNetwork(false);
                break;
            default:
                showMobileNetwork(false);
                break;
        }
    }

    private void showMobileNetwork(final boolean fromWifi) {
        if (mPresenter != null) {
            // Nothing is shown once the user has accepted mobile data.
            if (mPresenter.isMobileNetworkAllowed()) {
                return;
            }
        }
        // fromWifi true is the Wi-Fi-lost case, coming from onNetworkChanged(false) or onResume,
        // and it only toasts while the activity is not finishing. Any other case uses the dialog
        // below.
        if (fromWifi && !this.isFinishing()) {
            ToastUtils.showShortToast(this, "WiFi已断开，正在使用移动网络");
        } else {
            if (mMobileNetworkDialog == null) {
                mMobileNetworkDialog = DialogFactory.createWarningDialog(this, "",
                        getResources().getString(
                                fromWifi ? R.string.wifi_to_mobile_network
                                        : R.string.request_change_network_to_wifi), getResources()
                                .getString(R.string.alert_continu), getResources().getString(
                                R.string.change_network), 0,
                        new WarningDialogListener() {
                            @Override
                            public void onWarningDialogOK() {
                                // 续继不同Wi－Fi入会
                                mPresenter.setMobileNetworkAllowed(true);
                                // Only a dialog built with fromWifi false joins the meeting here;
                                // the Wi-Fi-lost form only records the acceptance and logs.
                                if (!fromWifi) {
                                    joinMeeting();
                                    RtcLogUtil.logWidget("MSV004002");
                                } else {
                                    RtcLogUtil.logWidget("MSV004004");
                                }
                            }

                            @Override
                            public void onWarningDialogMiddle() {
                            }

                            @Override
                            public void onWarningDialogCancel() {
                                // to wifi setting page
                                if (!fromWifi) {
                                    // Tells onResume to run checkNetwork again once the user comes
                                    // back from Wi-Fi settings.
                                    mGotoNetworkSetting = true;
                                    RtcLogUtil.logWidget("MSV004001");
                                } else {
                                    // Makes each later onResume show the mobile prompt again while
                                    // the network is still not Wi-Fi.
                                    mToNetSettingWifiToMobile = true;
                                    RtcLogUtil.logWidget("MSV004003");
                                }
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                SystemUiHider.hideSystemUi(mMobileNetworkDialog);
            } else {
                mMobileNetworkDialog.show();
            }
        }
    }


    private void showNetworkDisconnect() {
        // onWarningDialogOK leaves the screen, while onWarningDialogCancel opens the general
        // system settings and sets mGotoNetworkSetting so that onResume checks the network again
        // on return.
        if (mNetworkDisconnectDialog == null) {
            mNetworkDisconnectDialog = DialogFactory.createWarningDialog(this, "",
                    getResources().getString(R.string.network_disconnect), getResources()
                            .getString(R.string.common_cancel), getResources().getString(
                            R.string.goto_setting), 0,
                    new WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            LivingVideoRecordActivity.this.finish();
                        }

                        @Override
                        public void onWarningDialogMiddle() {
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            // 设置网络
                            mGotoNetworkSetting = true;
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    });
            SystemUiHider.hideSystemUi(mNetworkDisconnectDialog);
        } else {
            mNetworkDisconnectDialog.show();
        }
    }


    private void joinMeeting() {
        // Reached from checkNetwork on Wi-Fi and from the mobile dialog's OK button; the headset
        // receiver is registered only once joining has started.
        mPresenter.joinMeeting(this);
        mPresenter.registerHeadsetReceiver();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.living_record_activity;
    }

    @Override
    public void onJoinedMeetingSuccess(RemoteUserView localUserView) {

        // Record controls appear only when the local video is showing; the tips view also needs
        // mPresenter.isRecording() to be false.
        if (localUserView.showingVideo) {
            showFullScreenVideo(localUserView);
            findViewById(R.id.id_video_record_area).setVisibility(View.VISIBLE);
            if (!mPresenter.isRecording()) {
                mRecordTipsView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ll_record_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.id_buttonSwitchCamera_area).setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showOrHideActionViews(boolean forceShow) {
        // While mPresenter.isAudioLayoutFlag() is true the bar stays visible whatever the caller asked.
        if (mPresenter.isAudioLayoutFlag()) {
            forceShow = true;
        }
        // Keeps the applied value, so the next tap on the full-screen area toggles from what is on
        // screen rather than from what was asked.
        mIsShowActionView = forceShow;
        mBottomView.setVisibility(forceShow ? View.VISIBLE : View.GONE);
        mTvTalkTime.setVisibility(forceShow ? View.VISIBLE : View.GONE);


        // The record hint shows only with the bar visible, mPresenter.isRecording() false and the record
        // button visible and enabled, so it stays hidden while a start or stop request is pending.
        boolean isShowRecordTip = mIsShowActionView && !mPresenter.isRecording() && mRecordBtn.getVisibility() == View.VISIBLE && mRecordBtn.isEnabled();
        mRecordTipsView.setVisibility(isShowRecordTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLocalVideoWindowChanged(RemoteUserView localUserView) {
        // The video view's parent is cleared with removeAllViews, which drops every child of that
        // parent, not only the video view.
        if (localUserView.videoView != null) {
            ViewGroup parent = (ViewGroup) localUserView.videoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        // Full mode hands the view to showFullScreenVideo. Otherwise the surface is marked as a
        // media overlay so it is placed above another video surface, and the mic state is passed
        // to onLocalUserMicChanged, which is empty here.
        if (localUserView.showingFullVideo) {
            showFullScreenVideo(localUserView);
        } else {
            if (localUserView.videoView != null) {
                localUserView.videoView.setZOrderMediaOverlay(true);
            }
            onLocalUserMicChanged(localUserView.micState);
        }
    }

    @Override
    public void onLocalUserMicChanged(int localUserMic) {
    }

    @Override
    public void onOtherUsersDataChanged(CopyOnWriteArrayList<RemoteUserView> allJoinInUsers) {

    }



    @Override
    public void updateCount(int count) {

    }


    @Override
    public void onOtherSingleUserDataChanged(int position, RemoteUserView remoteUserView) {

    }

    @Override
    public void onOtherSingleUserDataChanged(RemoteUserView remoteUserView) {
       
    }

    @Override
    public void onUserLeave(RemoteUserView remoteUserView) {
        
    }


    @Override
    public void onOthersMicStateChanged(int position, RemoteUserView remoteUserView) {

    }



    @Override
    public void updateMeetingTime(String time, String number) {
        // number is not used; an empty time leaves the previous text in place.
        if (!TextUtils.isEmpty(time)) {
            mTvTalkTime.setText(getResources().getString(R.string.zh_video_record_time, time));
        }
    }

    @Override
    public void updateVideoRecordTime(String recordTime) {
        // An empty recordTime keeps the text set last, such as the fixed string from
        // onRecordStatusChanged.
        if (!TextUtils.isEmpty(recordTime)) {
            mVideoRecordTime.setText(recordTime);
        }
    }

    @Override
    public void refreshTitle(String title) {

    }


    @Override
    public void showFullScreenVideoDetails(RemoteUserView remoteUserView) {

    }

    @Override
    public void showFullScreenVideo(RemoteUserView remoteUserView) {
        // Both the video view and the placeholder replace whatever the container held; a null user
        // or a missing container leaves the screen as it is.
        if (remoteUserView != null && mFullScreenView != null) {
            mFullScreenView.removeAllViews();
            if (remoteUserView.showingVideo && remoteUserView.videoView != null) {
                // A View can have only one parent, and addView would throw IllegalStateException
                // while it is still attached elsewhere.
                if (remoteUserView.videoView.getParent() != null) {
                    ((ViewGroup) remoteUserView.videoView.getParent()).removeView(remoteUserView.videoView);
                }
                mFullScreenView.addView(remoteUserView.videoView);
                // The full-screen surface is not a media overlay, the opposite of the small-window
                // case in onLocalVideoWindowChanged.
                remoteUserView.videoView.setZOrderMediaOverlay(false);
            } else {
                // 无视频流时显示占位布局
                View noVideoView = LayoutInflater.from(this)
                        .inflate(R.layout.cmbzh_view_meeting_video_chat_no_video_stream, null);
                // The placeholder was inflated with a null root, so its own root layout params are
                // dropped and FrameLayout's defaults apply.
                mFullScreenView.addView(noVideoView);
            }
        }
    }


    @Override
    public void showScreenShare(RemoteUserView remoteUserView) {

    }

    @Override
    public void updateScreenShareDetail(RemoteUserView remoteUserView) {

    }

    @Override
    public void onMicStateChange(boolean isMicMute) {
        
    }

    @Override
    public void onSpeakerStateChange(boolean speakerEnable) {
        
    }

    /**
     * The front camera uses the normal drawable and the rear camera the pressed one, so the
     * button's look tracks the active camera.
     */
    @Override
    public void onCameraChange(boolean isfront) {
        // switch camera
        mImgSwitchCamera.setBackgroundResource(isfront ? R.drawable.rtc_switch_camera_normal
                : R.drawable.rtc_switch_camera_press);
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        // true dismisses the mobile prompt if it was ever built; false calls
        // showMobileNetwork(true), which does nothing once mobile data is allowed and otherwise
        // toasts or shows the dialog.
        if (isNetworkConnected) {
            // 关闭移动网络提示弹框
            if (mMobileNetworkDialog != null) {
                mMobileNetworkDialog.dismiss();
            }
        } else {
            // 移动网络
            showMobileNetwork(true);
        }
    }

    @Override
    public void showMeetingRecord() {
        
    }

    @Override
    public void onCloseOrOpenCamera(boolean isOpenCamera) {

    }

    @Override
    public void onForceMuteAudio(boolean isLocal, boolean isMute) {
        
    }

    /**
     * Answers a tap on the record button: it undoes the disabled, 60% alpha state set in onClick
     * and swaps the icon. The time text gets a fixed string that updateVideoRecordTime later
     * overwrites. The start tip, the recording circle and the watermark show only while isRecord
     * is true.
     */
    @Override
    public void onRecordStatusChanged(boolean isRecord, RecordParam recordParam) {
        mRecordBtn.setAlpha(1.0f);
        mRecordBtn.setEnabled(true);
        mRecordBtn.setBackgroundResource(isRecord ? R.drawable.meeting_record_stop_enable
                : R.drawable.meeting_record_start_enable);
        mVideoRecordTime.setText(isRecord ? R.string.zh_video_record_start_time
                : R.string.p2p_call_begin_recrod_video_call);


        if(isRecord){
            mRecordStartTips.setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_record_tips).requestLayout();
            mRecordStartTips.setVisibility(View.GONE);
        }

        boolean isShowVideoRecordCircle = isRecord;
        findViewById(R.id.id_record_video_circle).setVisibility(
                isShowVideoRecordCircle ? View.VISIBLE : View.GONE);

        // recordParam may be null; the watermark then stays hidden.
        showOrHideVideoWatermark(isRecord, recordParam);
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.showShortToast(this, tip);
    }

    @Override
    public void setAlongDialog(boolean apartDialogUp) {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only dialogs still showing are dismissed and their references dropped; a built dialog
        // that is not showing keeps its reference. mFailedDialog is dismissed whatever its state
        // and is kept.
        if (mHangupDialog != null && mHangupDialog.isShowing()) {
            mHangupDialog.dismiss();
            mHangupDialog = null;
        }
        if (mMobileNetworkDialog != null && mMobileNetworkDialog.isShowing()) {
            mMobileNetworkDialog.dismiss();
            mMobileNetworkDialog = null;
        }
        if (mNetworkDisconnectDialog != null && mNetworkDisconnectDialog.isShowing()) {
            mNetworkDisconnectDialog.dismiss();
            mNetworkDisconnectDialog = null;
        }
        if (mPermissionRefuseDialog != null && mPermissionRefuseDialog.isShowing()) {
            mPermissionRefuseDialog.dismiss();
            mPermissionRefuseDialog = null;
        }

        if (mFailedDialog != null) {
            mFailedDialog.dismiss();
        }

        if (mPresenter != null) {
            // Undoes registerNetworkReceiver from initData.
            mPresenter.unregisterNetworkReceiver(this);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.id_hangup) {
            // hangup call
            showHangupDialog();
            RtcLogUtil.logWidget("MSV005005");

        } else if (i == R.id.id_meeting_full_screen_layout) {
            // markActivity() runs before the toggle.
            mPresenter.markActivity();
            mIsShowActionView = !mIsShowActionView;
            showOrHideActionViews(mIsShowActionView);

        } else if (i == R.id.id_buttonSwitchCamera) {
            mPresenter.toggleCamera();
            RtcLogUtil.logWidget("MSV005003");

        } else if (i == R.id.id_video_record) {
            // The enabled check stops a second tap from sending another request before the first
            // is answered; onRecordStatusChanged or onStartOrStopError turns the button back on.
            if (mRecordBtn.isEnabled()) {
                mRecordBtn.setAlpha(0.6f);
                mRecordBtn.setEnabled(false);
                mPresenter.startOrStopRecord(1, false);
                mRecordTipsView.setVisibility(View.GONE);
                mPresenter.applyMicState(true);
            }

        }
    }

    @Override
    public void onStartOrStopError(String errorMsg) {
        // Restores the button disabled by onClick; a null or empty errorMsg falls back to the
        // p2p_record_failed string before the dialog is shown.
        mRecordBtn.setEnabled(true);
        mRecordBtn.setAlpha(1f);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getResources().getString(R.string.p2p_record_failed);
        }
        showRecordActionErrorDialog(errorMsg);
    }

    @Override
    public void showRecordFailedDialog(String msg) {
        // msg is put into the p2p_record_server_response_error format string with String.format;
        // the new dialog replaces mFailedDialog without dismissing an earlier one.
        mFailedDialog = DialogFactory.createWarningDialog(
                this,
                "",
                String.format(getResources()
                        .getString(R.string.p2p_record_server_response_error), msg), getResources()
                        .getString(R.string.common_ok), getResources().getString(R.string.common_cancel), 0,
                new WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        // Makes the same startOrStopRecord call as the record button.
                        mPresenter.startOrStopRecord(1, false);
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }
                });
    }

    private void showRecordActionErrorDialog(String msg) {
        // Every button is a no-op, so this dialog only informs; it too replaces mFailedDialog.
        mFailedDialog = DialogFactory.createWarningDialog(this, "", msg, getResources().getString(R.string.common_ok), getResources().getString(R.string.common_cancel), 0,
                new WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }
                });

    }

    @Override
    public void onItemClicked(int index, RemoteUserView user) {
        // The presenter call is skipped when it is null, but both log events are sent anyway.
        if (mPresenter != null) {
            mPresenter.onRemoteUserSelected(index, user);
        }
        // The index is logged one-based: index 0 is sent as "1".
        RtcLogUtil.logWidgetAndChat("MSV006002", (index + 1) + "");
        RtcLogUtil.logUiEvent(0,RtcExtraLogParam.CMB_full_screen_other);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //检查权限结果
        if (REQUEST_CODE_4_VIDEO == requestCode) {
            // Collects the entries of permissions whose matching grantResults slot is not
            // PERMISSION_GRANTED, keeping their order.
            List<String> deniedPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permissions[i]);
                }
            }
            int deniedSize = deniedPermissionList.size();
            if (deniedSize > 0) {
                // Builds one message: each denied name but the last is followed by "、" and the
                // last by the closing sentence. With both denied, i = 0 adds the first name and
                // "、", and i = 1 adds the second name and the closing text; with one denied only
                // the closing form is used.
                StringBuilder text = new StringBuilder("无法访问");
                for (int i = 0; i < deniedSize; i++) {
                    if (i != deniedSize - 1) {
                        text.append(getPermissionString(deniedPermissionList.get(i))).append("、");
                    } else {
                        text.append(getPermissionString(deniedPermissionList.get(i))).append("权限，暂时不能进入视频通话，请在【设置】中授权后再进入。");
                    }
                }
                showGotoPermissionSettingDialog(text.toString());
            } else if (grantResults.length == 0) {
                // An empty grantResults means the request was interrupted, so the current state is read again.
                checkCameraMicPermissionAgain();
            } else {
                // No slot was denied and the array is not empty, so every requested permission was
                // granted and the flow moves on to the network check.
                checkNetwork();
            }
            // Logging runs for every result of this request code, including the empty one.
            logPermission(permissions, grantResults);
        }
    }

    private void logPermission(String[] permissions, int[] grantResults) {
        // Walks permissions and grantResults by the same index, so both arrays must have the same
        // length; each of the two media permissions logs one of two events by its grant state, and
        // any other permission is skipped.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED)
                    RtcLogUtil.logWidget("MSV003002");
                else
                    RtcLogUtil.logWidget("MSV003001");

            } else if (Manifest.permission.CAMERA.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED)
                    RtcLogUtil.logWidget("MSV003004");
                else
                    RtcLogUtil.logWidget("MSV003003");
            }
        }
    }

    private void checkCameraMicPermissionAgain() {
        RtcLogUtil.logInfo("MeetingVideoChatActivity checkCameraMicPermissionAgain");
        String permissionString = null;
        // Reads the current grants directly: only the camera missing gives "摄像头", only the
        // microphone gives "麦克风", both give "摄像头、麦克风"; none missing goes on to checkNetwork.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionString = "摄像头";
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(permissionString)) {
                permissionString = "麦克风";
            } else {
                permissionString = "摄像头、麦克风";
            }
        }
        // Here the dialog text is only the permission names.
        if (TextUtils.isEmpty(permissionString))
            checkNetwork();
        else
            showGotoPermissionSettingDialog(permissionString);
    }

    private void showGotoPermissionSettingDialog(String permissionString) {
        Context context = this;
        // The first call builds the dialog; later calls write the new text into the view with id
        // dialog_warning_content, so that id must exist in DialogFactory's warning layout before
        // show().
        if (mPermissionRefuseDialog == null) {
            mPermissionRefuseDialog = DialogFactory.createWarningDialog(context, "", permissionString,
                    getResources().getString(R.string.goto_setting),
                    getResources().getString(R.string.do_not_grant),
                    0,
                    new WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            mGotoPermissionSetting = true;
                            // A package-scheme Uri built from this app's package name opens this
                            // app's own details page.
                            Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            RtcLogUtil.logWidget("MSV003008");
                        }

                        @Override
                        public void onWarningDialogMiddle() {
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            RtcLogUtil.logWidget("MSV003007");
                            // Declining closes the activity instead of joining.
                            LivingVideoRecordActivity.this.finish();
                        }
                    });
            SystemUiHider.hideSystemUi(mPermissionRefuseDialog);
        } else {
            ((TextView) mPermissionRefuseDialog.findViewById(R.id.dialog_warning_content)).setText(permissionString);
            mPermissionRefuseDialog.show();
        }
    }

    /**
     * 显示挂断确认弹框
     */
    private void showHangupDialog() {
        if (mHangupDialog == null) {
            mHangupDialog = DialogFactory.createWarningDialog(this, "",
                    this.getResources().getString(R.string.hangup_video_dialog_content),
                    this.getResources().getString(R.string.common_ok),
                    this.getResources().getString(R.string.common_cancel),
                    0,
                    new WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            // Vibration and mPresenter.hangUp(0) happen only with a presenter; the
                            // event is logged either way.
                            if (mPresenter != null) {
                                VibratorHelper.vibrateAlert(getApplicationContext());
                                mPresenter.hangUp(0);
                            }

                            RtcLogUtil.logWidget("MSV007004");
                        }

                        @Override
                        public void onWarningDialogMiddle() {
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            RtcLogUtil.logWidget("MSV007003");
                        }
                    });
            // A tap outside does not dismiss it, so the choice is made through its buttons.
            mHangupDialog.setCanceledOnTouchOutside(false);
            SystemUiHider.hideSystemUi(mHangupDialog);
        } else {
            mHangupDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its check runs, so a dialog shown by that check can set it
        // again for the next return from settings. The Wi-Fi-to-mobile flag is left set and is
        // checked on every resume.
        if (mGotoNetworkSetting) {
            mGotoNetworkSetting = false;
            checkNetwork();
        }
        if (mToNetSettingWifiToMobile) {
            if (NetworkUtils.getNetWorkType(this) != NetworkUtils.NetworkType.NETWORK_TYPE_WIFI)
                // 移动网络
                showMobileNetwork(true);
        }
        if (mGotoPermissionSetting) {
            mGotoPermissionSetting = false;
            checkCameraMicPermissionAgain();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Comparing from the literal side means a missing extra gives false instead of an
        // exception.
        if ("1".equals(intent.getStringExtra("meeting_notify_flag"))) {
            // 来自会议通知
            RtcLogUtil.logWidget("MSV008003");
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onUiPhoneStateChanged(int incoming) {
        RtcLogUtil.logInfo("MeetingActivity onUiPhoneStateChanged");
        if (mPresenter != null) {
            // The incoming value goes straight to hangUp, whereas the hangup dialog passes 0.
            mPresenter.hangUp(incoming);
        }
    }

    @Override
    public void receiveHeadsetPlugIn() {
        // Headset changes are only logged on this screen.
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugIn");
    }

    @Override
    public void receiveHeadsetPlugOut() {
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugOut");
    }


    @Override
    public void setAudioResource(List<StringPairBean> dataList) {

    }

    @Override
    public void showAudioLayout(boolean isShow) {

    }

    @Override
    public void stopAudio() {

    }

    @Override
    public void onAudioMixingStateChanged(int state, int reason) {

    }


    private void showOrHideVideoWatermark(boolean isShow, RecordParam param) {
        // Shown only while recording with a non-empty watermark list. The rows are rebuilt on each
        // call, one inflated row per string: two strings give two rows in that order. In every
        // other case the container is only hidden, and its old rows stay until the next shown
        // call.
        if (isShow && param != null && param.getWatermarkContent() != null && param.getWatermarkContent().size() > 0) {
            mVideoWatermark.setVisibility(View.VISIBLE);
            mVideoWatermark.removeAllViews();

            for (String content : param.getWatermarkContent()) {
                View textWaterMark = LayoutInflater.from(this).inflate(R.layout.meeting_watermark_layout, null);
                mVideoWatermark.addView(textWaterMark);
                TextView textView = (TextView) textWaterMark.findViewById(R.id.id_video_watermark);
                textView.setText(content);
            }


        } else {
            mVideoWatermark.setVisibility(View.GONE);
        }
    }


}
