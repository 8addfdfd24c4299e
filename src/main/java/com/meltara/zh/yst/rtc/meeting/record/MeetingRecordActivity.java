/*
 * Runs the screen for a recorded meeting call. It joins the meeting, lays out local and remote
 * video, and drives recording, screenshots, warning dialogs and the floating window, while the
 * presenter holds the meeting state and calls back into the view methods. initData takes the
 * shared presenter from MeetingCallHelper and attaches this screen to it. When initMeeting reports
 * a fresh start, entry runs a chain of checks: camera and microphone permission, then the one-time
 * floating-window prompt, then the network type. Only a WiFi connection or an accepted
 * mobile-network warning reaches joinMeeting. Leaving for a settings screen sets a flag that
 * onResume consumes to re-run the matching check.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import org.aspectj.lang.JoinPoint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.SystemInterface;
import app.rtc.RecordApi;
import app.common.util.SystemUiHider;
import app.common.util.VibratorHelper;

import permission.FloatWindowPermission;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.commutil.ScreenCapture;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowController;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoAdapter;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatActivity;
import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.rtc.view.DragViewGroup;
import com.meltara.zh.yst.rtc.view.RtcAudioView;
import com.meltara.zh.yst.rtc.view.WrapContentLinearLayoutManager;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingRecordActivity extends CMBBaseCallAcitivity implements View.OnClickListener, MeetingVideoAdapter.OnItemClickListener, RecordViewContract.RecordView {

    /**
     * Shared presenter obtained from MeetingCallHelper in initData; most view callbacks below are
     * invoked by it, and every user action is forwarded to it.
     */
    MeetingVideoRecordPresenter mPresenter;
    /**
     * Set just before opening WiFi or system settings from a network dialog, so that the next
     * onResume clears it and runs checkNetwork again.
     */
    private boolean mGotoNetworkSetting = false;
    /**
     * Set when the user leaves for WiFi settings from the WiFi-to-mobile warning. It is not
     * cleared, so every later onResume re-shows that warning while the device is off WiFi.
     */
    private boolean mToNetSettingWifiToMobile = false;
    /**
     * True between onResume and onPause. showMobileNetwork uses it to avoid re-showing its dialog
     * while another screen is on top.
     */
    private boolean mIsActivityTop = false;
    /**
     * Set when the user goes to grant the floating-window permission during the pre-join checks.
     * onActivityResult then skips opening the floating window, and onResume clears the flag and
     * continues with checkNetwork.
     */
    private boolean mIsToFloatPermissionBeforJoin = false;

    private boolean mIsShowActionView; // 是否显示底部操作按钮
    private FrameLayout mFullScreenView; // 全屏视频显示布局
    private FrameLayout mSmallVideoView; // 小窗布局
    private LinearLayout mBottomView; // 底部按钮父布局

    private ImageView mImgSpeaker;
    private ImageView mImgSwitchCamera;
    private ImageView mImgSmallUserVoice;

    private LinearLayout mMeetingAttenderInfoLayout;

    private ImageView mAudioHandleView;
    private RtcAudioView mAudioView;
    private View mAudioLayout;
    private View mAudioViewLayout;

    private View mScreenShotToastView;
    private ImageView screenShotShowIv;
    private TextView mRecordStartTips;
    /**
     * Request code passed to ScreenCapture.requestCapture; onActivityResult matches it to forward
     * the projection result.
     */
    private final int RequestCode_ScreenShot = 1001;
    private Bitmap mScreenBitmap;// 截屏bitmap
    private Dialog mPreviewScreenShotDialog;
    /**
     * Request code for the camera and microphone request made by checkPermission;
     * onRequestPermissionsResult acts only on this code.
     */
    protected static final int REQUEST_CODE_4_VIDEO = 22;

    private DragViewGroup mSmallDragView;
    private MeetingVideoAdapter mVideoAdapter;

    private TextView mTvTalkTime;
    /**
     * Runs the delayed saveScreenShotRun on the main thread. onDestroy removes all its callbacks,
     * so a pending auto-save is dropped when the screen closes.
     */
    private Handler mCountDownHandler = new Handler();
    private boolean isAutoSaveScreenShot = true;

    private View mRecordBtnArea;
    private ImageView mRecordBtn;

    private TextView mVideoRecordTime;
    private LinearLayout mVideoWatermark;

    private View mRecordTipView;

    /**
     * Binds views and wires click handling. Taps on the full-screen area or the video strip toggle
     * the bottom bar, and other buttons route through onClick. It also sets up the horizontal
     * remote-video strip backed by mVideoAdapter.
     */
    @Override
    protected void findViewById() {
        super.findViewById();
        mFullScreenView = (FrameLayout) findViewById(R.id.id_meeting_full_screen_layout);
        RecyclerView videoList = (RecyclerView) findViewById(R.id.recycle_view);
        mSmallDragView = (DragViewGroup) findViewById(R.id.id_small_float_layout);
        mSmallVideoView = (FrameLayout) findViewById(R.id.id_small_video_layout);
        mBottomView = (LinearLayout) findViewById(R.id.id_meeting_bottom_buttons_layout);
        mTvTalkTime = (TextView) findViewById(R.id.id_video_chat_time);
        mImgSpeaker = (ImageView) findViewById(R.id.id_buttonSpeaker);
        mImgSmallUserVoice = (ImageView) findViewById(R.id.id_image_voice_on_small);

        findViewById(R.id.id_hangup).setOnClickListener(this);// 挂断
        findViewById(R.id.id_screen_shot).setOnClickListener(this);
        findViewById(R.id.id_floating_window_show).setOnClickListener(this);
        mFullScreenView.setOnClickListener(this);
        videoList.setOnClickListener(this);
        mImgSwitchCamera = (ImageView) findViewById(R.id.id_buttonSwitchCamera);
        mImgSwitchCamera.setOnClickListener(this);
        mImgSpeaker.setOnClickListener(this);
        // The strip scrolls horizontally and is not reversed; item clicks come back through
        // onItemClicked.
        videoList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new MeetingVideoAdapter(this);
        videoList.setAdapter(mVideoAdapter);
        mVideoAdapter.setItemClickListener(this);
        // A tap on the draggable small window asks the presenter to put the local video full
        // screen. The presenter then answers through onLocalVideoWindowChanged.
        mSmallDragView.setClickCallBack(new DragViewGroup.ClickCallBack() {
            @Override
            public void onClick() {
                mPresenter.showSelfFullScreen();
            }
        });

        mVideoWatermark = (LinearLayout) findViewById(R.id.ll_video_watermark);
        mMeetingAttenderInfoLayout = (LinearLayout) findViewById(R.id.ll_video_attender_info);
        mVideoRecordTime = (TextView) findViewById(R.id.id_to_record_tip);
        mRecordStartTips = (TextView) findViewById(R.id.video_record_start_tips);
        mRecordBtn = (ImageView) findViewById(R.id.id_video_record);
        mRecordBtnArea = findViewById(R.id.id_video_record_area);
        mRecordBtn.setOnClickListener(this);

        mScreenShotToastView = findViewById(R.id.screenshot_layout);
        mScreenShotToastView.setOnClickListener(this);
        screenShotShowIv = (ImageView) findViewById(R.id.toast_screen_show);

        showTransStatusBar();

        mAudioHandleView = (ImageView) findViewById(R.id.rtc_video_audioview_handle);
        mAudioHandleView.setOnClickListener(this);
        mAudioView = (RtcAudioView) findViewById(R.id.rtc_video_audioview);
        mAudioViewLayout = findViewById(R.id.rtc_video_view_layout);
        mAudioLayout = findViewById(R.id.rtc_video_layout);

        mRecordTipView = findViewById(R.id.iv_record_tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_record_activity;
    }

    /**
     * Attaches to the presenter before anything reads from it, because setItems and the permission
     * chain below depend on the presenter's state.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter = MeetingCallHelper.getRecordManager();
        mPresenter.attachView(this);
        // The result decides the path below: true starts the permission-to-join chain, and false
        // only redraws the views from the presenter's current state.
        boolean init = mPresenter.initMeeting(this);
        // Orientation comes from the RTC config: 0 locks portrait, and any other value locks
        // landscape.
        setRequestedOrientation(RtcSession.getRtcConfig().getSupportOrientation() == 0
                ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Seeds the strip with the attenders the presenter already holds; later changes arrive
        // through onOtherUsersDataChanged and the single-user callbacks.
        if (mVideoAdapter != null) {
            mVideoAdapter.setItems(mPresenter.getAttenders());
        }
        setStatusBarViewVisibility(View.GONE);
        navBarLayout.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; network changes reach this screen through
        // onNetworkChanged.
        mPresenter.registerNetworkReceiver(this);
        if (init) {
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
     * First step of the entry chain. If camera and microphone are already granted, it moves on to
     * the floating-window check. Otherwise the flow continues in onRequestPermissionsResult.
     */
    private void checkPermission() {
        ArrayList<String> needRequestPermissions = new ArrayList<>();
        needRequestPermissions.add(Manifest.permission.CAMERA);
        needRequestPermissions.add(Manifest.permission.RECORD_AUDIO);
        // requestAppPermissions returns true only when both permissions are already granted. On
        // API 23 and up it also starts the system request for the missing ones.
        boolean granted = requestAppPermissions(needRequestPermissions, REQUEST_CODE_4_VIDEO);
        // Below API 23 no runtime request is made, so the chain goes on even when the result is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !granted) {
            return;
        }

        // 需要检查悬浮窗权限
        checkFloatPermissonBeforJoin();
    }

    /**
     * Second step of the entry chain. If the permission is already held, or the prompt was shown
     * on an earlier entry, it goes straight to checkNetwork. Otherwise it shows the prompt once
     * and records that, so the next entry skips it.
     */
    private void checkFloatPermissonBeforJoin() {
        RtcLogUtil.logInfo("checkFloatPermissonBeforJoin");
        if (FloatWindowPermission.hasPermission(this)) {
            RtcLogUtil.logInfo("checkFloatPermissonBeforJoin ");
            checkNetwork();
        } else {
            if(isShowedFloatPermissionTip()) {
                RtcLogUtil.logInfo("MeetingVideoChatActivity checkFloatPermissonBeforJoin checkNetwork");
                checkNetwork();
            } else {
                RtcLogUtil.logInfo("MeetingVideoChatActivity checkFloatPermissonBeforJoin showFloatWindowPermissionDialog");
                showFloatWindowPermissionDialog(true);
                // Stored right after showing the dialog, whatever the user picks, so the prompt
                // appears at most once while this preference persists.
                saveShowFloatPermissionTip();
            }
        }
    }

    /**
     * Last gate before joining. No network shows the disconnect dialog, WiFi joins at once, and
     * every mobile type, plus any type not listed, shows the mobile-data warning first.
     */
    private void checkNetwork() {
        NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetWorkType(this);
        switch (netWorkType) {
            case NETWORK_TYPE_NONE:
                showNetworkDisconnect();
                break;
            case NETWORK_TYPE_MOBILE:
            case NETWORK_TYPE_2G:
            case NETWORK_TYPE_3G:
            case NETWORK_TYPE_4G:
                showMobileNetwork(false);
                break;
            case NETWORK_TYPE_WIFI:
                joinMeeting();
                break;
            default:
                showMobileNetwork(false);
                break;
        }
    }

    private Dialog mMobileNetworkDialog;

    /**
     * Shows the mobile-data warning. isWifiToMobile picks the message and whether accepting also
     * joins. Only the first call builds the dialog, so its message and listener keep the
     * isWifiToMobile value from that call; later calls just show it again.
     */
    private void showMobileNetwork(final boolean isWifiToMobile) {
        // Once the presenter reports isLocalStreamReady, nothing is shown, so a network change
        // during a running call shows no dialog here.
        if (mPresenter != null && mPresenter.isLocalStreamReady()) {
            return;
        }

        // While the floating window is up, a WiFi-to-mobile switch gets only a short toast instead
        // of a dialog.
        if (isWifiToMobile && FloatingWindowController.getInstance().isWindowShowing() && !isFinishing()) {
            ToastUtils.showShortToast(this, "WiFi已断开，正在使用移动网络");
            return;
        }

        if (mMobileNetworkDialog == null) {
            mMobileNetworkDialog = DialogFactory.createWarningDialog(this,
                    "",
                    getResources().getString(isWifiToMobile ? R.string.wifi_to_mobile_network : R.string.request_change_network_to_wifi),
                    getResources().getString(R.string.alert_continu),// 继续
                    getResources().getString(R.string.change_network),
                    0,
                    new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            // Accepting marks mobile data as allowed in the presenter. Only the
                            // pre-join variant goes on to join the meeting; the WiFi-to-mobile
                            // variant just continues the current call.
                            mPresenter.setMobileNetworkAllowed(true);
                            if (!isWifiToMobile) {
                                joinMeeting();
                                RtcLogUtil.logWidget("MSV004002");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_continue_current_net);
                            } else{
                                RtcLogUtil.logWidget("MSV004004");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_net_change_continue);
                            }
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            if (!isWifiToMobile) {
                                // Both cancel paths set a flag before opening WiFi settings, so
                                // onResume can run the matching check when the user returns.
                                mGotoNetworkSetting = true;
                                RtcLogUtil.logWidget("MSV004001");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_net);
                            } else{
                                mToNetSettingWifiToMobile = true;
                                RtcLogUtil.logWidget("MSV004003");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_net_change_switch);
                            }
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }
                    }
            );
            SystemUiHider.hideSystemUi(mMobileNetworkDialog);
        } else {
            // A reused dialog is shown again only while this screen is on top and not finishing.
            if (isFinishing() || !mIsActivityTop)
                return;
            mMobileNetworkDialog.show();
        }
    }

    private Dialog mNetworkDisconnectDialog;

    /**
     * Network-off dialog used before joining. It is built once and reshown on later calls.
     */
    private void showNetworkDisconnect() {
        if (mNetworkDisconnectDialog == null) {
            mNetworkDisconnectDialog = DialogFactory.createWarningDialog(this,
                    "", getResources().getString(R.string.network_disconnect),
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.goto_setting),
                    0,
                    new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            // OK leaves the meeting through the presenter with argument 0, the
                            // same call the other leave paths use.
                            mPresenter.hangUp(0);
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            // The flag makes onResume run checkNetwork again after the user
                            // returns from system settings.
                            mGotoNetworkSetting = true;
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }
                    }
            );
            SystemUiHider.hideSystemUi(mNetworkDisconnectDialog);
        } else {
            mNetworkDisconnectDialog.show();
        }
    }

    /**
     * Joins through the presenter and only then starts listening for headset changes, which arrive
     * as receiveHeadsetPlugIn and receiveHeadsetPlugOut.
     */
    private void joinMeeting() {
        mPresenter.joinMeeting(this);
        mPresenter.registerHeadsetReceiver();
    }

    /**
     * Called by the presenter after the join. It shows the floating-window and record controls,
     * which stay hidden until now, and sets the record tip and button from the presenter's record
     * rights.
     */
    @Override
    public void onJoinedMeetingSuccess(RemoteUserView attender) {
        if (attender.showingVideo) {
            showFullScreenVideo(attender);
        }
        findViewById(R.id.id_floating_window_show).setVisibility(View.VISIBLE);
        mRecordBtnArea.setVisibility(View.VISIBLE);
        int visible = View.VISIBLE;
        // Record tip rule: if canControlRecord() is false the tip is hidden and recording is disabled.
        // If it is true, the tip is hidden only when isRecording() is also true.
        if (mPresenter.canControlRecord()) {
            if (mPresenter.isRecording()) {
                visible = View.INVISIBLE;
            }
        } else {
            visible = View.INVISIBLE;
            mRecordBtn.setEnabled(false);
        }
        mRecordTipView.setVisibility(visible);
    }

    /**
     * Places the local video either full screen or in the draggable small window. It first
     * detaches the video view from its current parent, because a view can only have one parent and
     * the target container is cleared and refilled.
     */
    @Override
    public void onLocalVideoWindowChanged(RemoteUserView attender) {
        if (attender.videoView != null) {
            ViewGroup videoParent = (ViewGroup) attender.videoView.getParent();
            if (videoParent != null) {
                // removeAllViews clears the whole old parent, not only the video view, and the
                // small mic icon is hidden until onLocalUserMicChanged sets it again.
                videoParent.removeAllViews();
            }
            mImgSmallUserVoice.setVisibility(View.GONE);
        }

        // Full-screen case: the small window is emptied and hidden, and showFullScreenVideo takes
        // over the view.
        if (attender.showingFullVideo) {
            mSmallVideoView.removeAllViews();
            mSmallDragView.setVisibility(View.INVISIBLE);
            showFullScreenVideo(attender);
        } else {
            // 本地视频显示在小窗
            mSmallDragView.setVisibility(View.VISIBLE);
            mSmallVideoView.removeAllViews();
            if (attender.showingVideo) {
                mSmallVideoView.addView(attender.videoView);
            } else {
                ImageView cameraOff = new ImageView(this);
                cameraOff.setImageResource(R.drawable.ic_default_user_no_video);
                mSmallVideoView.addView(cameraOff);
            }

            // The small video must draw over the full-screen one; showFullScreenVideo sets this
            // back to false when the view moves full screen.
            if (attender.videoView != null) {
                // 小窗视频叠加在全屏视频之上
                attender.videoView.setZOrderMediaOverlay(true);
            }
            // The mic icon is updated only in the small-window case; in the full-screen case the
            // icon was hidden above.
            onLocalUserMicChanged(attender.micState);
        }
    }

    /**
     * Updates the small-window mic icon. 0 shows the muted icon. 2 shows the voice animation, but
     * only while the small window holds a child. Any other value, or 2 with an empty window, hides
     * the icon.
     */
    @Override
    public void onLocalUserMicChanged(int micStatus) {
        if (micStatus == 0) {
            mImgSmallUserVoice.setVisibility(View.VISIBLE);
            mImgSmallUserVoice.setImageResource(R.drawable.ic_video_chat_mute_mic);
        } else if (micStatus == 2 && mSmallVideoView.getChildCount() > 0) {
            // Reloading and restarting the animation only when it is not already showing keeps
            // repeated 2 events from resetting the frames.
            if (mImgSmallUserVoice.getVisibility() != View.VISIBLE || !(mImgSmallUserVoice.getDrawable() instanceof AnimationDrawable)) {
                mImgSmallUserVoice.setVisibility(View.VISIBLE);
                mImgSmallUserVoice.setImageResource(R.drawable.meeting_voice_animation);
                AnimationDrawable voiceAnimation = (AnimationDrawable) mImgSmallUserVoice.getDrawable();
                voiceAnimation.start();
            }
        } else {
            mImgSmallUserVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole remote list in the adapter; the single-item methods below change one
     * entry at a time.
     */
    @Override
    public void onOtherUsersDataChanged(CopyOnWriteArrayList<RemoteUserView> data) {
        mVideoAdapter.setItems(data);
    }

    @Override
    public void updateCount(int count) {

    }

    @Override
    public void onOtherSingleUserDataChanged(int position, RemoteUserView attender) {
        mVideoAdapter.updateItem(position, attender);
    }

    @Override
    public void onOtherSingleUserDataChanged(RemoteUserView attender) {
        mVideoAdapter.updateItemById(attender);
    }

    @Override
    public void onUserLeave(RemoteUserView attender) {
        mVideoAdapter.removeItem(attender);
    }


    @Override
    public void onOthersMicStateChanged(int position, RemoteUserView attender) {
        mVideoAdapter.refreshVoice(attender);
    }

    /**
     * Shows or hides the bottom bar and updates the record tip and call timer to match. The
     * fullscreen and strip click handlers call it with a toggled value.
     */
    @Override
    public void showOrHideActionViews(boolean bShow) {
        // Kept in the field so the next tap in onClick toggles from the current state.
        mIsShowActionView = bShow;
        mBottomView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        // The record tip appears only when the bottom bar is shown, isRecording() is
        // false, the record area is visible, the button is enabled and isAudioLayoutFlag()
        // is false.
        boolean showRecordTip = bShow && !mPresenter.isRecording() && mRecordBtnArea.getVisibility() == View.VISIBLE && mRecordBtn.isEnabled();
        mRecordTipView.setVisibility(showRecordTip &&
                !mPresenter.isAudioLayoutFlag() ? View.VISIBLE : View.GONE);

        // When isAudioLayoutFlag() is true, the call time stays visible even with the
        // bottom bar hidden. An empty time text is never shown.
        boolean visible = bShow;
        if (mPresenter.isAudioLayoutFlag()) {
            visible = true;
        }
        mTvTalkTime.setVisibility(visible && mTvTalkTime.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the timer as the title, two spaces, then the time. For example, title "A" and time
     * "05:12" give "A  05:12". It forces the timer visible even if the bar is hidden. An empty
     * time changes nothing and keeps the old text.
     */
    @Override
    public void updateMeetingTime(String time, String title) {
        if (!TextUtils.isEmpty(time)) {
            mTvTalkTime.setText(title + "  " + time);
            mTvTalkTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshTitle(String title) {

    }

    @Override
    public void showFullScreenVideoDetails(RemoteUserView attender) {

    }

    /**
     * Fills the full-screen area with the given attender's video, or with the no-stream layout
     * when it has no video or no view. A null attender, or a call before the views are bound, does
     * nothing.
     */
    @Override
    public void showFullScreenVideo(RemoteUserView attender) {
        if (attender == null || mFullScreenView == null) {
            return;
        }

        // The area is cleared first, so it always holds exactly one child after this method.
        mFullScreenView.removeAllViews();
        if (attender.showingVideo && attender.videoView != null) {
            // The video view may still sit in the small window or a strip item, and it must be
            // detached before it can be added here.
            if (attender.videoView.getParent() != null) {
                ((ViewGroup) attender.videoView.getParent()).removeView(attender.videoView);
            }
            mFullScreenView.addView(attender.videoView);
            // Resets the overlay flag that onLocalVideoWindowChanged sets for the small window, so
            // the full-screen video draws beneath it.
            attender.videoView.setZOrderMediaOverlay(false);
            showFullScreenAttenderInfo(attender);
        } else {
            // The no-stream case does not touch the attender info overlay, so rows from an earlier
            // attender stay as they were.
            View viewNoStream = LayoutInflater.from(this).inflate(R.layout.cmbzh_view_meeting_video_chat_no_video_stream, null);
            mFullScreenView.addView(viewNoStream);
        }
    }

    /**
     * Rebuilds the info overlay on the full-screen video. The local user gets one "我" row and the
     * small mic icon is hidden. A remote attender gets name and GPS rows. A remote attender
     * without an entity, or a null attender, leaves the overlay hidden.
     */
    private void showFullScreenAttenderInfo(RemoteUserView attender) {
        if (mMeetingAttenderInfoLayout.getChildCount() > 0) {
            mMeetingAttenderInfoLayout.removeAllViews();
        }
        int visibility = View.GONE;
        if (attender != null) {
            // The local user is recognised by comparing the attender's userId string with the
            // account user id converted to a string.
            if (TextUtils.equals(attender.userId, String.valueOf(ZhServiceLocator.getService(SystemInterface.class).getUserId()))) {
                visibility = View.VISIBLE;
                mImgSmallUserVoice.setVisibility(View.GONE);
                addMeetingAttenderInfo("我", R.drawable.meeting_speaker_icon);
            } else if (attender.attenderEntity != null) {
                visibility = View.VISIBLE;
                IMeetingAttenderEntity entity = attender.attenderEntity;
                addMeetingAttenderInfo(entity.getName(), R.drawable.meeting_speaker_icon);
                addMeetingAttenderInfo(entity.getGpsInfo(), R.drawable.gps_locate_icon);
            }
        }
        mMeetingAttenderInfoLayout.setVisibility(visibility);
    }

    /**
     * Adds one icon-and-text row to the info overlay, 10 dp below the previous one. Empty or null
     * text adds nothing.
     */
    private void addMeetingAttenderInfo(String text, int resId) {
        if (TextUtils.isEmpty(text)) return;

        int margin = DipPixUtil.dip2px(this, 10);
        View attenderView = LayoutInflater.from(this).inflate(R.layout.meeting_attender_layout, null);
        // addView must come before reading the layout params: the view is inflated with a null
        // parent and has none until LinearLayout supplies its own, which the cast below needs.
        mMeetingAttenderInfoLayout.addView(attenderView);
        LinearLayout.MarginLayoutParams gpsLp = (LinearLayout.MarginLayoutParams) attenderView.getLayoutParams();
        gpsLp.setMargins(0, margin, 0, 0);

        ((ImageView) attenderView.findViewById(R.id.w_img)).setImageResource(resId);
        ((TextView) attenderView.findViewById(R.id.w_text)).setText(text);
    }

    @Override
    public void showScreenShare(RemoteUserView attender) {
    }

    @Override
    public void updateScreenShareDetail(RemoteUserView attender) {
    }

    @Override
    public void onMicStateChange(boolean bMute) {
    }

    /**
     * Only the icon changes here; the speaker state itself is switched by the presenter after a
     * tap on mImgSpeaker.
     */
    @Override
    public void onSpeakerStateChange(boolean bSpeak) {
        mImgSpeaker.setImageResource(bSpeak ? R.drawable.ic_meeting_speaker : R.drawable.ic_meeting_unspeaker);
    }

    @Override
    public void onCameraChange(boolean isSwitched) {
        mImgSwitchCamera.setImageResource(isSwitched ? R.drawable.rtc_switch_camera_normal : R.drawable.rtc_switch_camera_press);
    }

    @Override
    public void onCloseOrOpenCamera(boolean isOpenCam) {

    }

    @Override
    public void onForceMuteAudio(boolean bIsMute, boolean isStop) {

    }

    /**
     * Presenter callback for network changes. Regaining a connection dismisses the mobile-data
     * dialog. Losing one asks for the WiFi-to-mobile warning, which showMobileNetwork skips once
     * the local stream is ready.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            if (mMobileNetworkDialog != null) {
                mMobileNetworkDialog.dismiss();
            }
        } else {
            showMobileNetwork(true);
        }
    }

    /**
     * Shows the meeting-record entry and routes its taps to the presenter, which opens the record
     * page.
     */
    @Override
    public void showMeetingRecord() {
        TextView idTvMeetingRecord = (TextView) findViewById(R.id.id_meeting_record);
        idTvMeetingRecord.setVisibility(View.VISIBLE);
        idTvMeetingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openMeetingRecordWeb();
            }
        });
    }

    /**
     * Toasts are skipped while finishing, so late presenter callbacks do not post toasts for a
     * closing screen.
     */
    @Override
    public void showToast(String message) {
        if (!isFinishing()) {
            ToastUtils.showShortToast(this, message);
        }
    }

    private Dialog mWaitLongDialog;

    /**
     * true builds and keeps a new wait-too-long dialog, replacing any earlier reference. false
     * dismisses the current one if it is showing.
     */
    @Override
    public void setAlongDialog(boolean isAlong) {
        if (isAlong) {
            mWaitLongDialog = DialogFactory.createMeetingWaitLongDialog(this,
                    getResources().getString(R.string.wait_along_dialog_warmcontent),
                    "继续等待",
                    "挂断",
                    30,
                    new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            RtcLogUtil.logWidget("MSV007002");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_continue_waiting);
                        }

                        // Cancel is the hang-up choice and leaves through the presenter; OK only
                        // logs and keeps waiting.
                        @Override
                        public void onWarningDialogCancel() {
                            mPresenter.hangUp(0);// 本端先挂断
                            RtcLogUtil.logWidget("MSV007001");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_no_waiting);
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }
                    }
            );
            SystemUiHider.hideSystemUi(mWaitLongDialog);
        } else {
            if (mWaitLongDialog != null && mWaitLongDialog.isShowing()) {
                mWaitLongDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses every dialog still showing so none outlive the window, stops the screenshot timer,
     * and unregisters the network receiver that initData registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaitLongDialog != null && mWaitLongDialog.isShowing()) {
            mWaitLongDialog.dismiss();
            mWaitLongDialog = null;
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (mHangupDialog != null && mHangupDialog.isShowing()) {
            mHangupDialog.dismiss();
            mHangupDialog = null;
        }
        if (null != mMobileNetworkDialog && mMobileNetworkDialog.isShowing()) {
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
        // mFailedDialog is dismissed without the isShowing check and keeps its reference.
        if (mFailedDialog != null) {
            mFailedDialog.dismiss();
        }
        ScreenCapture.getInstance().registerProjectionCallback();
        // Drops a pending auto-save; a screenshot captured but not yet saved is discarded.
        mCountDownHandler.removeCallbacksAndMessages(null);

        if (mPresenter != null) {
            mPresenter.unregisterNetworkReceiver(this);
        }
    }

    /**
     * Single click handler for the controls wired in findViewById and for the two buttons of the
     * screenshot preview dialog, told apart by view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_screen_shot) {
            // The capture result comes back through onActivityResult, and this callback then gets
            // the bitmap.
            ScreenCapture.getInstance().requestCapture(this, RequestCode_ScreenShot, (bitmap) -> {
                mScreenShotToastView.setVisibility(View.VISIBLE);// 截屏浮层
                // 设置截屏预览
                mScreenBitmap = bitmap;
                screenShotShowIv.setImageBitmap(mScreenBitmap);
                // A new capture replaces any previous unsaved bitmap and restarts the 5-second
                // auto-save timer, so only the latest screenshot is saved.
                isAutoSaveScreenShot = true;
                // 5秒后自动保存截屏
                mCountDownHandler.removeCallbacks(saveScreenShotRun);
                mCountDownHandler.postDelayed(saveScreenShotRun, 5 * 1000);
            });
        } else if (viewId == R.id.id_floating_window_show) {
            RtcLogUtil.logWidget("MSV005001");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_floating_window);
            if (!FloatWindowPermission.hasPermission(this)) {
                showFloatWindowPermissionDialog(false);
            } else {
                showFloatWindow();
            }
        } else if (viewId == R.id.screenshot_layout) {
            mCountDownHandler.removeCallbacks(saveScreenShotRun);
            if (mPreviewScreenShotDialog == null) {
                mPreviewScreenShotDialog = new Dialog(getContext(), R.style.MyDialog);
                mPreviewScreenShotDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                mPreviewScreenShotDialog.setContentView(R.layout.screenshot_preview_dialog);
                mPreviewScreenShotDialog.findViewById(R.id.tv_preview_delete).setOnClickListener(this);
                mPreviewScreenShotDialog.findViewById(R.id.tv_preview_save).setOnClickListener(this);
                // 监听屏幕预览手动关闭后启动自动保存计时
                mPreviewScreenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (mScreenBitmap != null) {
                            mCountDownHandler.removeCallbacks(saveScreenShotRun);
                            mCountDownHandler.postDelayed(saveScreenShotRun, 5 * 1000);
                        }
                    }
                });
            }
            ((ImageView) mPreviewScreenShotDialog.findViewById(R.id.iv_screenshot_show)).setImageBitmap(mScreenBitmap);
            mPreviewScreenShotDialog.show();
        } else if (viewId == R.id.tv_preview_delete) {
            if (mPreviewScreenShotDialog != null)
                mPreviewScreenShotDialog.dismiss();
            mScreenShotToastView.setVisibility(View.GONE);
            mScreenBitmap = null;
        } else if (viewId == R.id.tv_preview_save) {
            if (mPreviewScreenShotDialog != null)
                mPreviewScreenShotDialog.dismiss();
            mPresenter.saveScreenshot(mScreenBitmap);
            mScreenShotToastView.setVisibility(View.GONE);
            mScreenBitmap = null;
        } else if (viewId == R.id.rtc_video_audioview_handle) {
            // Toggles the audio panel and swaps the handle icon to match the new state.
            if (mAudioViewLayout.isShown()) {
                mAudioViewLayout.setVisibility(View.GONE);
                mAudioHandleView.setImageResource(R.drawable.p2p_video_audioview_hide);
            } else {
                mAudioViewLayout.setVisibility(View.VISIBLE);
                mAudioHandleView.setImageResource(R.drawable.p2p_video_audioview_show);
            }
        } else if (viewId == R.id.id_hangup) {
            showHangupDialog();
            RtcLogUtil.logWidget("MSV005005");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up);
        } else if (viewId == R.id.id_meeting_full_screen_layout ||
                viewId == R.id.recycle_view) {
            mPresenter.markActivity();
            mIsShowActionView = !mIsShowActionView;
            showOrHideActionViews(mIsShowActionView);
        } else if (viewId == R.id.id_close_camera) {
            mPresenter.toggleVideo();
        } else if (viewId == R.id.id_buttonSpeaker) {
            // 切换扬声器
            if (mImgSpeaker.isEnabled()) {
                mPresenter.toggleSpeaker();
            }
            RtcLogUtil.logWidget("MSV005004");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_speaker);
        } else if (viewId == R.id.id_buttonSwitchCamera) {
            mPresenter.toggleCamera();
            RtcLogUtil.logWidget("MSV005003");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_camera);
        } else if (viewId == R.id.id_video_record) {
            // A disabled button ignores taps. onRecordStatusChanged re-enables it when
            // canControlRecord is true, and onStartOrStopError always re-enables it.
            if (mRecordBtn.isEnabled()) {
                // With layout type 2, a record tap while the presenter counts one participant only
                // shows a toast, unless isAudioLayoutFlag() is true. The button stays
                // enabled so the user can try again.
                if (RtcSession.getRecordParamFor(mPresenter.meetingId2).layoutType == 2
                        && mPresenter.getParticipantCount() == 1 && !mPresenter.isAudioLayoutFlag()) {
                    ZHToast.create(this)
                            .setText("请在客户加入后开启双录").show();
                    return;
                }
                // Disabling first prevents a second tap before the presenter reports back; the
                // record tip is hidden at the same time.
                mRecordBtn.setEnabled(false);
                mRecordTipView.setVisibility(View.GONE);
                mPresenter.applyMicState(true);
                mPresenter.releaseResources();
            }
        }
    }

    private Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    // 5秒后自动保存截屏
    private final Runnable saveScreenShotRun = new Runnable() {
        @Override
        public void run() {
            // The bitmap is nulled after saving so a later save, delete or timer run cannot save
            // it twice.
            if (mScreenBitmap != null) {
                mPresenter.saveScreenshot(mScreenBitmap);
                mScreenBitmap = null;
            }
            // Hides the screenshot thumbnail whether or not anything was saved.
            if (mScreenShotToastView != null) {
                mScreenShotToastView.setVisibility(View.GONE);
            }
        }
    };

    private Dialog mPermissionDialog; // 打开悬浮窗权限弹框

    private Dialog mHangupDialog;

    /**
     * Builds a new leave dialog on each call. When MeetingManagerExt reports role type 0, it adds
     * a middle end-meeting button and uses the content text that mentions ending the meeting; with
     * any other role the middle text is empty.
     */
    private void showHangupDialog() {
        String content = getResources().getString(R.string.hangup_video_dialog_content);
        String middleText = "";
        if (ZHOpenSDK.getManager(MeetingManagerExt.class).getRoleType() == 0) {
            middleText = getResources().getString(R.string.common_rtc_endmeeting);
            content = getResources().getString(R.string.hangup_video_dialog_content_with_endmeeting);
        }
        mHangupDialog = DialogFactory.createWarningDialog(this,
                "",
                content,
                getResources().getString(R.string.common_rtc_leavemeeting),// 暂离会议
                getResources().getString(R.string.common_cancel),
                middleText,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        if (mPresenter != null) {
                            VibratorHelper.vibrateAlert(getApplicationContext());
                            mPresenter.hangUp(0);
                        }
                        RtcLogUtil.logWidget("MSV007004");
                        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up_confirm);
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        RtcLogUtil.logWidget("MSV007003");
                        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up_cancel);
                    }

                    // End-meeting path: stop recording, end the meeting for everyone, then leave
                    // locally. The RTC type is reset and the screen closed only if it is not
                    // already finishing.
                    @Override
                    public void onWarningDialogMiddle() {
                        mPresenter.stopRecord(false, 0);
                        ZHOpenSDK.getManager(MeetingManager.class).endMeeting(null);
                        if (mPresenter != null) {
                            VibratorHelper.vibrateAlert(getApplicationContext());
                            mPresenter.hangUp(0);
                            if (!isFinishing()) {
                                RtcSession.setRtcType(RTCType.NONE);
                                finish();
                            }
                        }
                        RtcLogUtil.logWidget("MSV007004");
                        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up_confirm);
                    }
                });
        SystemUiHider.hideSystemUi(mHangupDialog);
    }

    /**
     * Routes results of the screen-capture request and of the floating-window permission; other
     * codes go to the base class.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RtcLogUtil.logInfo("MeetingVideoChatActivity onActivityResult requestCode=" + requestCode);
        switch (requestCode) {
            case RequestCode_ScreenShot: {
                if (Activity.RESULT_OK == resultCode) { // 忽略了RESULT_CANCEL
                    // Only RESULT_OK is forwarded, 100 ms later on the main handler; a cancelled
                    // capture never reaches ScreenCapture.
                    ZHOpenSDK.getMainHandler().postDelayed(()->{
                        ScreenCapture.getInstance().onProjectionResult(resultCode, data);
                    }, 100);
                }
                break;
            }
            case 666:
                // After returning from the permission screen, the floating window opens only for
                // the in-call button path. The pre-join path is left to onResume, which runs after
                // this and continues with checkNetwork.
                if(!mIsToFloatPermissionBeforJoin && FloatWindowPermission.hasPermission(this)){
                    showFloatWindow();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Forwards a strip item tap to the presenter, which picks who is shown full screen, and logs
     * the value one-based: viewId 0 logs "1".
     */
    @Override
    public void onItemClicked(int viewId, RemoteUserView clickedAttender) {
        if (mPresenter != null) {
            mPresenter.onRemoteUserSelected(viewId, clickedAttender);
        }
        RtcLogUtil.logWidgetAndChat("MSV006002",(viewId+1)+"");
        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_full_screen_other);
    }

    /**
     * Handles the camera and microphone request from checkPermission. Any denial shows the
     * settings dialog with a built message. Full grant continues the entry chain. An empty result
     * re-reads the permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_CODE_4_VIDEO == requestCode) {
            // Collects the denied permission names by pairing each grant result with the
            // permission at the same index.
            List<String> refusedPermission = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    refusedPermission.add(permissions[i]);
                }
            }
            int size = refusedPermission.size();
            if (size > 0) {
                // Builds "无法访问", then each denied permission's display name separated by "、", and
                // appends the closing sentence after the last one. With camera and mic both
                // denied, that gives prefix, camera name, "、", mic name, then the sentence.
                StringBuilder sb = new StringBuilder("无法访问");
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        sb.append(getPermissionString(refusedPermission.get(i))).append("、");
                    } else {
                        sb.append(getPermissionString(refusedPermission.get(i))).append("权限，暂时不能进入视频通话，请在【设置】中授权后再进入。");
                    }
                }
                showGotoPermissionSettingDialog(sb.toString());
            } else if (grantResults.length > 0) {
                // 检查悬浮窗权限
                checkFloatPermissonBeforJoin();
            } else {
                // An empty grantResults means the request was interrupted, so the current state is read again.
                checkCameraMicPermissionAgain();
            }
            // Logged on every path, including the empty-result path, where the loop in
            // logPermission has nothing to log.
            logPermission(permissions, grantResults);
        }
    }

    /**
     * Writes one log event per camera or microphone entry, granted or denied, and ignores any
     * other permission.
     */
    private void logPermission(String[] permissions, int[] grantResults) {
        for (int k = 0; k < permissions.length; k++) {
            String permission = permissions[k];
            int result = grantResults[k];
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    RtcLogUtil.logWidget("MSV003002");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_enable_mic);
                } else {
                    RtcLogUtil.logWidget("MSV003001");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_mic);
                }
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    RtcLogUtil.logWidget("MSV003004");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_enable_camera);
                } else {
                    RtcLogUtil.logWidget("MSV003003");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_camera);
                }
            }
        }
    }

    /**
     * Re-reads camera and microphone state, used after an empty permission result and after
     * returning from app settings. Both granted continues with the floating-window check.
     * Otherwise the tip names what is missing: "摄像头", "麦克风" or "摄像头、麦克风".
     */
    private void checkCameraMicPermissionAgain() {
        RtcLogUtil.logInfo("MeetingVideoChatActivity checkCameraMicPermissionAgain");
        String showTip = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showTip = "摄像头";
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(showTip)) {
                showTip = "麦克风";
            } else {
                showTip += "、麦克风";
            }
        }

        // An empty tip means both permissions are granted.
        if (TextUtils.isEmpty(showTip)) {
            checkFloatPermissonBeforJoin();
        } else {
            showGotoPermissionSettingDialog(showTip);
        }
    }

    private Dialog mPermissionRefuseDialog; // 摄像头、麦克风权限弹框

    /**
     * Shows the go-to-settings dialog with the given text. The dialog is built once; later calls
     * replace its content text and show it again.
     */
    private void showGotoPermissionSettingDialog(String showTip) {
        if (mPermissionRefuseDialog == null) {
            mPermissionRefuseDialog = DialogFactory.createWarningDialog(this,
                    "",
                    showTip,
                    getResources().getString(R.string.goto_setting),
                    getResources().getString(R.string.do_not_grant),
                    0,
                    new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            // The flag makes onResume call checkCameraMicPermissionAgain when the
                            // user comes back from the app details screen.
                            mGotoPermissionSetting = true;
                            Intent intent = new Intent()
                                    .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            RtcLogUtil.logWidget("MSV003008");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_mic_or_camera);
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            RtcLogUtil.logWidget("MSV003007");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_mic_or_camera);
                            // Refusing to grant leaves the meeting, because the call cannot go on
                            // without camera and microphone.
                            mPresenter.hangUp(0);
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }
                    }
            );
            SystemUiHider.hideSystemUi(mPermissionRefuseDialog);
        } else {
            ((TextView) mPermissionRefuseDialog.findViewById(R.id.dialog_warning_content)).setText(showTip);
            // The content text was replaced just above, so a reused dialog shows the new tip and
            // not the one it was built with.
            mPermissionRefuseDialog.show();
        }
    }

    private boolean mGotoPermissionSetting = false;

    /**
     * Asks for the overlay permission. before=true is the pre-join prompt: going to settings sets
     * mIsToFloatPermissionBeforJoin, and cancelling goes straight on to checkNetwork. before=false
     * comes from the floating-window button and only logs.
     */
    private void showFloatWindowPermissionDialog(final boolean before) {
        RtcLogUtil.logInfo("MeetingVideoChatActivity showFloatWindowPermissionDialog before = " + before);
        mPermissionDialog = DialogFactory.createWarningDialog(this,
                "",
                getResources().getString(R.string.request_floatwindow_permission_dialog),
                getResources().getString(R.string.goto_setting),
                getResources().getString(R.string.common_cancel),
                0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        if (!before) {
                            RtcLogUtil.logWidget("MSV008002");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_floating_window_click);
                        } else {
                            mIsToFloatPermissionBeforJoin = true;
                            RtcLogUtil.logWidget("MSV003006");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_floating_window);
                        }
                        // Both variants open the system permission flow; what happens on return
                        // depends on the flags and on onActivityResult.
                        FloatWindowPermission.requestPermission(MeetingRecordActivity.this);
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        mPermissionDialog.dismiss();
                        if (before) {
                            RtcLogUtil.logInfo("MeetingVideoChatActivity showFloatWindowPermissionDialog isBefore = " + before);
                            checkNetwork();
                            RtcLogUtil.logWidget("MSV003005");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_floating_window);
                        } else {
                            RtcLogUtil.logWidget("MSV008001");
                            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_floating_window_click);
                        }
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                }
        );
    }

    @Override
    public void setAudioResource(List<StringPairBean> audioDatas) {
        // A null list leaves the audio view's current files unchanged.
        if (audioDatas != null) {
            mAudioView.setAudioFiles(audioDatas);
        }
    }

    @Override
    public void stopAudio() {
        mAudioView.stopAudio();
    }

    @Override
    public void onAudioMixingStateChanged(int state, int position) {
        mAudioView.onAudioMixingStateChanged(state, position);
    }

    @Override
    public void showAudioLayout(boolean enable) {
        mAudioLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the call to the floating window: when RecordApi reports recording, this screen
     * finishes and the presenter shows the window; otherwise only a "not joined" toast appears.
     */
    private void showFloatWindow() {
        if (ZhServiceLocator.getService(RecordApi.class).isRecording()) {
            finish();// 关闭当前页面
            //e.g.当点击通知栏的通知或者悬浮窗回到app时
            mPresenter.showFloatingWindow(() -> {
                // The return action opens MeetingVideoChatActivity from the application context,
                // which needs FLAG_ACTIVITY_NEW_TASK because there is no activity task to start
                // from.
                Intent intent = new Intent(getApplicationContext(), MeetingVideoChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_back_from_floating_window);
            });
        } else {
            ToastUtils.showShortToast(this, R.string.not_joined);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RtcLogUtil.logInfo("MeetingVideoChatActivity onPause，mIsActivityTop = " + mIsActivityTop);
        // Cleared here so a reused mobile-network dialog is not shown while another screen, such
        // as settings, is in front.
        this.mIsActivityTop = false;
        if (!isFinishing()) {
            if (FloatWindowPermission.hasPermission(this)) {
                if (!FloatingWindowController.getInstance().isWindowShowing()) {
                }
            }
        }
    }

    /**
     * Marks the screen as on top, rebinds the floating-window controller, and consumes the flags
     * set before leaving for settings, running the matching check. The presenter hides the
     * floating window on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mIsActivityTop = true;
        FloatingWindowController.bindActivity(this);
        // Each flag is cleared before its check runs, so the check runs once per return;
        // mToNetSettingWifiToMobile is the exception and stays set.
        if (mGotoNetworkSetting) {
            mGotoNetworkSetting = false;
            checkNetwork();
        }
        if (mToNetSettingWifiToMobile) {
            // WiFi->移动数据时返回
            if (NetworkUtils.getNetWorkType(this) != NetworkUtils.NetworkType.NETWORK_TYPE_WIFI)
                showMobileNetwork(true);
        }

        if (mGotoPermissionSetting) {
            mGotoPermissionSetting = false;
            checkCameraMicPermissionAgain();
        }
        if(mIsToFloatPermissionBeforJoin){
            mIsToFloatPermissionBeforJoin = false;
            checkNetwork();
        }
        mPresenter.hideFloatingWindow();
    }

    /**
     * Records in private preferences that the floating-window prompt was shown;
     * checkFloatPermissonBeforJoin reads it through isShowedFloatPermissionTip.
     */
    private void saveShowFloatPermissionTip() {
        SharedPreferences sp = getSharedPreferences("sp_meeting_videochat", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isShowedFloatPermissionTip", true).apply();
    }

    /**
     * false until saveShowFloatPermissionTip has run once for this app's data.
     */
    private boolean isShowedFloatPermissionTip() {
        SharedPreferences sp = getSharedPreferences("sp_meeting_videochat", Context.MODE_PRIVATE);
        return sp.getBoolean("isShowedFloatPermissionTip", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a "meeting_notify_flag" extra equal to "1" is logged as a return from the
        // notification; the intent is always passed on to the base class.
        if("1".equals(intent.getStringExtra("meeting_notify_flag"))) {
            RtcLogUtil.logWidget("MSV008003");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_back_from_notify);
        }
        super.onNewIntent(intent);
    }

    /**
     * Any phone state change reported by the base class leaves the meeting, passing the state on
     * to hangUp.
     */
    @Override
    protected void onUiPhoneStateChanged(int state) {
        RtcLogUtil.logInfo("MeetingActivity onUiPhoneStateChanged");
        if(mPresenter != null) {
            mPresenter.hangUp(state);
        }
    }

    /**
     * Disables the speaker toggle and shows its disabled icon while a headset is connected.
     */
    @Override
    public void receiveHeadsetPlugIn() {
        mImgSpeaker.setEnabled(false);
        mImgSpeaker.setImageResource(R.drawable.ic_meeting_unspeaker_disable);
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugIn");
    }

    /**
     * Re-enables the toggle; the icon is left as it is until the next onSpeakerStateChange.
     */
    @Override
    public void receiveHeadsetPlugOut() {
        mImgSpeaker.setEnabled(true);
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugOut");
    }

    /**
     * Returns true only when every requested permission is already granted. A null or empty list,
     * or any missing permission, returns false. On API 23 and up, the missing ones are requested
     * with requestCode, and the answer arrives in onRequestPermissionsResult.
     */
    @Override
    protected boolean requestAppPermissions(final ArrayList<String> permissions, final int requestCode) {
        boolean result = false;
        if (permissions == null || permissions.size() <= 0) {
            return result;
        }

        // Logs each camera or microphone check, then collects the permissions not yet granted.
        ArrayList<String> ungrantedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            if (Manifest.permission.CAMERA.equals(permissions.get(i))) {
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_CHECK_CAMERA_PERMISSION, "1");
            }
            if (Manifest.permission.RECORD_AUDIO.equals(permissions.get(i))) {
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_CHECK_MIC_PERMISSION, "1");
            }
            if (!selfPermissionGranted(permissions.get(i))) {
                ungrantedPermissions.add(permissions.get(i));
            }
        }

        if (ungrantedPermissions.size() > 0) {
            // Below API 23 nothing is requested, yet the result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String tungrantedPermissions : ungrantedPermissions) {
                    if (Manifest.permission.CAMERA.equals((tungrantedPermissions))) {
                        RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_REQUEST_CAMERA_PERMISSION, "1");
                    }
                    if (Manifest.permission.RECORD_AUDIO.equals((tungrantedPermissions))) {
                        RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_REQUEST_MIC_PERMISSION, "1");
                    }
                }
                ActivityCompat.requestPermissions(this, ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), requestCode);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Presenter callback when recording starts or stops. It swaps the button image and status
     * text, shows the landscape start tips only on start, sets the button from canControlRecord,
     * toggles the recording dot and updates the watermark.
     */
    @Override
    public void onRecordStatusChanged(boolean start, RecordParam param) {
        mRecordBtn.setBackgroundResource(start ? R.drawable.meeting_record_stop : R.drawable.meeting_record_start);
        mVideoRecordTime.setText(start ? R.string.zh_video_record_start_time : R.string.p2p_call_begin_recrod_video_call);
        // In landscape a start swaps the record tip for the start tips; any other case hides the
        // start tips and leaves the record tip as it was.
        if (start && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecordTipView.setVisibility(View.GONE);
            mRecordStartTips.setVisibility(View.VISIBLE);
        } else {
            mRecordStartTips.setVisibility(View.GONE);
        }
        if (mPresenter.canControlRecord()) {
            mRecordBtn.setEnabled(true);
        } else {
            mRecordBtn.setEnabled(false);
        }
        findViewById(R.id.id_record_video_circle).setVisibility(start ? View.VISIBLE : View.GONE);

        // Stopping always hides the watermark, because the show branch needs start to be true.
        showOrHideVideoWatermark(start, param);
    }

    /**
     * Holds the latest record error dialog from either builder below, so onDestroy can dismiss it.
     */
    private Dialog mFailedDialog;

    /**
     * Re-enables the button disabled by the record tap and shows the error, falling back to the
     * generic record-failed string when error is null or empty.
     */
    @Override
    public void onStartOrStopError(String error) {
        mRecordBtn.setEnabled(true);
        showRecordActionErrorDialog(TextUtils.isEmpty(error) ? getResources().getString(R.string.p2p_record_failed) : error);
    }

    /**
     * Shows the server error text inside the formatted message. OK retries through
     * startOrStopRecord with the session's layout type, using 3 in place of 0: layout 2 retries
     * with 2, layout 0 with 3. Cancel releases resources through the presenter.
     */
    @Override
    public void showRecordFailedDialog(String errMsg) {
        mFailedDialog = DialogFactory.createWarningDialog(this, "",
                String.format(getResources().getString(R.string.p2p_record_server_response_error), errMsg),
                getResources().getString(R.string.common_ok), getResources().getString(R.string.common_cancel), 0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        if (mPresenter != null) {
                            // 布局类型为0时按3重新录制
                            mPresenter.startOrStopRecord(RtcSession.getRecordParamFor(mPresenter.meetingId2).layoutType != 0
                                    ? RtcSession.getRecordParamFor(mPresenter.meetingId2).layoutType : 3, true);
                        }
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        if (mPresenter != null) {
                            mPresenter.releaseResources();
                        }
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    /**
     * An empty or null text keeps the last shown recording time.
     */
    @Override
    public void updateVideoRecordTime(String timeText) {
        if (!TextUtils.isEmpty(timeText)) {
            mVideoRecordTime.setText(timeText);
        }
    }

    /**
     * Rebuilds the watermark rows, one per string in the param's watermark list, only when show is
     * true and the list is non-empty; otherwise the layout is hidden.
     */
    private void showOrHideVideoWatermark(boolean show, RecordParam param) {
        if (show && param != null && param.getWatermarkContent() != null && param.getWatermarkContent().size() > 0) {
            mVideoWatermark.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from an earlier start from piling up on a second start.
            mVideoWatermark.removeAllViews();
            List<String> watermark = param.getWatermarkContent();
            for (String content : watermark) {
                View watermarkView = LayoutInflater.from(this).inflate(R.layout.meeting_watermark_layout, null);
                mVideoWatermark.addView(watermarkView);
                ((TextView) watermarkView.findViewById(R.id.id_video_watermark)).setText(content);
            }
        } else {
            mVideoWatermark.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an error message whose callbacks do nothing; the dialog is kept in mFailedDialog so
     * onDestroy can dismiss it.
     */
    private void showRecordActionErrorDialog(String errMsg) {
        mFailedDialog = DialogFactory.createWarningDialog(this, "", errMsg,
                getResources().getString(R.string.common_ok), getResources().getString(R.string.common_cancel), 0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {

                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    // Field read of RecordParam for ActivityLayoutTypeClosure.
    static int layoutType_aroundBody0(MeetingRecordActivity ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        // Only the record param is read; the activity and join point arguments are not used.
        return recordParam.layoutType;
    }

}
