/*
 * Runs the in-meeting video screen. It binds the layout views and takes a shared presenter, then
 * moves the user through a series of gates before asking the presenter to join: camera and mic
 * permission, a floating-window prompt shown once, then a check of the network type. After
 * joining, the presenter calls back through the view contract methods. These callbacks place video
 * views into the full-screen and small draggable containers, refresh the horizontal list of other
 * attendees, and update the mic, speaker, camera, time and count indicators. Boolean flags record
 * which settings page the user was sent to, and onResume reads and clears them to pick the gate
 * sequence up again.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.meeting.CallBridge;

import app.common.util.SystemUiHider;
import app.common.util.VibratorHelper;

import permission.FloatWindowPermission;

import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ClipboardUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowController;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.rtc.view.DragViewGroup;
import com.meltara.zh.yst.rtc.view.WrapContentLinearLayoutManager;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;
import com.meltara.zh.yst.view.DialogFactory;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the view for MeetingVideoChatPresenter, which it reaches through MeetingCallHelper. It
 * also receives taps on attendee thumbnails from MeetingVideoAdapter and forwards them to the
 * presenter.
 */
public class MeetingVideoChatActivity extends CMBBaseCallAcitivity implements MeetingVideoAdapter.OnItemClickListener, MeetingViewContract.MeetingCallView {
    /**
     * Request code used by checkPermission for the camera and mic request;
     * onRequestPermissionsResult only processes results that carry this code.
     */
    protected static final int REQUEST_CODE_4_VIDEO                = 22;
    /**
     * Request code used when starting MeetingCallMemberActivity; onActivityResult reads an
     * optional "number" extra back under this code to refresh the attendee count.
     */
    public static final int REQUEST_MEMBER_LIST                  = 333;
    private LinearLayout                     mBottomView;
    private LinearLayout                     mTopView;
    private TextView                         mTvTalkTime;
    private TextView                         mTvTitle;
    private TextView                         mTvFullUserName;
    private View                             mImgMemberControl;
    private ImageView                        mImgCloseCamera;
    private ImageView                        mImgFullUserVoice;
    private ImageView                        mImgSmallUserVoice;
    private RecyclerView                     mRecycleView;
    /**
     * Adapter for the horizontal thumbnails of the other attendees. It is created in findViewById
     * and given the meeting type in initData, and the presenter replaces or patches its items
     * through the contract callbacks.
     */
    private MeetingVideoAdapter              mVodeoAdapter;
    private ImageView                        mImgMic;
    private ImageView                        mImgSpeaker;
    private FrameLayout                      mFullScreenView;
    private FrameLayout                      mSmallVideoView;
    private ImageView                        mImgSwitchCamera;
    // 分享
    private ImageView                        mImgShare;
    /**
     * Draggable wrapper around mSmallVideoView. It is made INVISIBLE while the local user is shown
     * full screen and VISIBLE otherwise, and tapping it asks the presenter to show the local user
     * full screen.
     */
    private DragViewGroup                    mSmallDragView;

    private TextView                         mMuteMic;
    /**
     * Shared presenter assigned in initData. The click handlers and most callbacks use it without
     * a null check, so they assume initData has already run.
     */
    private MeetingVideoChatPresenter        mPresenter;
    // 是否显示上方显示和底部集合的 时间，昵称的操作布局
    private boolean                          mIsShowActionView;
    /**
     * Recreated on every setAlongDialog(true) call and dismissed by setAlongDialog(false) or
     * onDestroy; the field always holds the most recent instance.
     */
    private Dialog                           mWaitLongDialog;
    // 挂断的提示dialog
    private Dialog                           mHangupDialog;
    // 网络变化的提示dialog
    private Dialog                           mMobileNetworkDialog;
    // 网络断开的提示dialog
    private Dialog                           mNetworkDisconnectDialog;
    // 权限未开启的提示
    private Dialog                           mPermissionDialog;
    // 权限未开启的提示
    private Dialog                           mPermissionRefuseDialog;
    /**
     * 点击跳转到网络设置，并没有切换成功，onresume函数后检测下如何网络
     */
    private boolean mGotoNetworkSetting = false;
    /**
     * WiFi切换到移动网络后跳转了网络设置，回到会议时若仍不是WiFi，再次提示当前为移动网络
     */
    private boolean mToNetSettingWifiToMobile    = false;
    /**
     * True between onResume and onPause. showMobileNetwork re-shows an existing mobile-network
     * dialog only while this is true, so the dialog is not shown while a settings screen is in
     * front.
     */
    private boolean mIsActivityTop               = false;
    //参会者人数
    private TextView members;
    /**
     * The screen-share tip and icon are hidden by showFullScreenVideo. showScreenShare turns them
     * back on only after its own showFullScreenVideo call, so the order of those steps matters.
     */
    private TextView mScreenShareTip;
    private ImageView mImgScreenShare;
    private FrameLayout        camera_layout;
    /**
     * Looked up only when showMeetingRecord runs, so it stays null until the presenter asks for
     * the record button.
     */
    private TextView           mMeetingRecordBtn;

    /**
     * 跳转到应用权限设置页，返回后重新检查摄像头和麦克风权限
     */
    private boolean mGotoPermissionSetting       = false;
    /**
     * 是否相应在进入会议前跳转设置悬浮窗的操作，如果是，刷新一次网络
     */
    private boolean mIsToFloatPermissionBeforJoin = false;

    /**
     * Binds every view field and wires the click routing. It must run before initData, which reads
     * mImgShare, camera_layout and mVodeoAdapter.
     */
    @Override
    protected void findViewById() {
        super.findViewById();

        mScreenShareTip = (TextView) findViewById(R.id.id_screen_share_tip);
        mImgScreenShare = (ImageView) findViewById(R.id.id_screen_share_btn);
        mFullScreenView = (FrameLayout) findViewById(R.id.id_meeting_full_screen_layout);
        mMuteMic = (TextView) findViewById(R.id.text_buttonMic);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mSmallDragView = (DragViewGroup) findViewById(R.id.id_small_float_layout);
        mSmallVideoView = (FrameLayout) findViewById(R.id.id_small_video_layout);
        mBottomView = (LinearLayout) findViewById(R.id.id_bottom_view);
        mTopView = (LinearLayout) findViewById(R.id.id_top_view);
        mTvTalkTime = (TextView) findViewById(R.id.id_video_chat_time);
        mTvTitle = (TextView) findViewById(R.id.id_video_chat_name);
        mTvFullUserName = (TextView) findViewById(R.id.id_full_user_name);
        mImgMic = (ImageView) findViewById(R.id.id_buttonMic);
        mImgSpeaker = (ImageView) findViewById(R.id.id_buttonSpeaker);
        mImgMemberControl = findViewById(R.id.id_member_control);
        mImgCloseCamera = (ImageView) findViewById(R.id.id_close_camera);
        mImgFullUserVoice = (ImageView) findViewById(R.id.id_image_voice);
        mImgSmallUserVoice = (ImageView) findViewById(R.id.id_image_voice_on_small);
        mImgShare = (ImageView) findViewById(R.id.id_buttonShareMeeting);
        // Hang-up, floating window, the full-screen area, switch camera, mic, speaker, close
        // camera, member control and share all share the one clickListener, which dispatches on
        // the view id.
        findViewById(R.id.ll_hangup).setOnClickListener(clickListener);
        findViewById(R.id.id_floating_window_show).setOnClickListener(clickListener);
        mFullScreenView.setOnClickListener(clickListener);
        mImgSwitchCamera = (ImageView) findViewById(R.id.id_buttonSwitchCamera);
        mImgSwitchCamera.setOnClickListener(clickListener);
        camera_layout = (FrameLayout) findViewById(R.id.camera_layout);
        findViewById(R.id.ll_mic).setOnClickListener(clickListener);
        findViewById(R.id.ll_speaker).setOnClickListener(clickListener);
        findViewById(R.id.ll_close_camera).setOnClickListener(clickListener);
        mImgMemberControl.setOnClickListener(clickListener);
        mImgShare.setOnClickListener(clickListener);
        // Horizontal layout manager that is not reversed. onOthersMicStateChanged relies on this
        // layout manager to find attached item views by adapter position.
        mRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVodeoAdapter = new MeetingVideoAdapter(MeetingVideoChatActivity.this);
        mRecycleView.setAdapter(mVodeoAdapter);
        mVodeoAdapter.setItemClickListener(this);
        // 点击小视频二点当前用户的视频到大屏展示
        mSmallDragView.setClickCallBack(() -> mPresenter.showSelfFullScreen());

        // Attendee count label, written only through updateCount from the presenter or from the
        // member list result.
        members = (TextView)findViewById(R.id.meeting_num);
        showTransStatusBar();
    }


    /**
     * Attaches to the presenter before initMeeting or any refresh call, so the presenter already
     * has this activity as its view when it is asked to update the UI.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mPresenter = MeetingCallHelper.getSessionManager();
        mPresenter.attachView(this);
        // The return value decides whether the camera and mic request is needed. True leads to
        // checkPermission, false goes straight to refreshAllViews.
        boolean isQuestPermissin = mPresenter.initMeeting(this);
        // An empty meeting id ends the screen right away with a toast and hangUp(0). None of the
        // setup below runs, so no network receiver is registered and no permission is requested.
        if (TextUtils.isEmpty(mPresenter.meetingId)) {
            ZHToast.create(this).setText("会议已退出").show();
            mPresenter.hangUp(0);
        } else {
            //如果是老会议，不显示邀请功能
            if (!mPresenter.meetingId.startsWith("ZHHU_")) {
                // Meeting ids without the "ZHHU_" prefix lose the share button and get a 25dp left
                // margin on camera_layout. The same prefix test blocks the member list click, and
                // share() strips the prefix when copying the id.
                mImgShare.setVisibility(View.GONE);

                //老会议，关小窗、切换摄像头等按钮调整位置
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) camera_layout.getLayoutParams();
                // The 25 is in dp and is converted to pixels for the device density before being
                // applied as the left margin only.
                layoutParams.setMargins(DipPixUtil.dip2px(MeetingVideoChatActivity.this.getContext(), 25), 0, 0, 0);
                camera_layout.setLayoutParams(layoutParams);
            }

            // Passes the meeting type the presenter resolved in initMeeting, so the adapter can
            // render items for that type.
            if (mVodeoAdapter != null) {
                mVodeoAdapter.setMeetingType(mPresenter.getMeetingType());
            }

            // Hides the base activity's status bar view and navigation bar so the video layout
            // fills the screen.
            setStatusBarViewVisibility(View.GONE);
            navBarLayout.setVisibility(View.GONE);
            // Registered only on the path with a non-empty meeting id; onDestroy unregisters it
            // whenever the presenter is non-null.
            mPresenter.registerNetworkReceiver(this);

            // When a permission request is needed, joining waits for the permission,
            // floating-window and network gates; otherwise the presenter just refreshes the views.
            if (isQuestPermissin) {
                // 需要申请摄像头、麦克风权限
                checkPermission();
            } else {
                // 否则直接刷新界面
                mPresenter.refreshAllViews();
            }
        }
    }

    /**
     * Builds a full-width bottom popup offering an in-app share, a copy of the meeting number, or
     * cancel. Each action dismisses the popup after it runs.
     */
    private void share() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_video_chat_activity_share_window, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Only fires for touches that no child view consumes, meaning taps outside the action
        // buttons, and dismisses the popup. Returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        Button cancleBtn = (Button) contentView.findViewById(R.id.cancle_btn);
        TextView innerShare = (TextView) contentView.findViewById(R.id.innerShare);
        TextView copyShare = (TextView) contentView.findViewById(R.id.copyShare);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        innerShare.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // Shares with the full meeting id, prefix included, unlike the copy action below,
                // which strips it.
                CallBridge.getInstance().shareMeetingCard(MeetingVideoChatActivity.this, mPresenter.meetingId, 0);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        copyShare.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // replace removes every occurrence of the prefix, not just a leading one; for
                // example "ZHHU_123456" becomes "123456". The same string is passed as both the
                // clip label and the text.
                String meetingNo = mPresenter.meetingId.replace("ZHHU_", "");
                ClipboardUtils.copyText(getContext(), meetingNo, meetingNo, true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        //使其聚焦
        popupWindow.setFocusable(true);
        // The popup itself is focusable, so it takes key events such as back, while the content
        // view does not grab focus in touch mode.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);

        // mImgShare only supplies the window token; Gravity.BOTTOM with zero offsets places the
        // popup at the bottom edge of the screen.
        popupWindow.showAtLocation(mImgShare, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the activity itself; the contract and share() use it for toasts, inflation and
     * clipboard access.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Requests camera and mic under REQUEST_CODE_4_VIDEO. When both are already granted, or on API
     * levels below 23 where the override never requests and returns false when one is missing, the
     * flow continues at once to the floating-window gate. Otherwise it resumes in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        ArrayList<String> permissitons = new ArrayList();
        permissitons.add(Manifest.permission.CAMERA);
        permissitons.add(Manifest.permission.RECORD_AUDIO);
        boolean isGranted = requestAppPermissions(permissitons, REQUEST_CODE_4_VIDEO);
        if (Build.VERSION.SDK_INT < 23 || isGranted) {
            checkFloatPermissonBeforJoin();
        }
    }

    /**
     * The floating-window gate before joining. With permission, or when the prompt was already
     * shown once (as recorded in SharedPreferences), it goes on to checkNetwork. Otherwise it
     * shows the dialog in before-join mode, and the flow continues from that dialog's cancel or
     * from onResume.
     */
    private void checkFloatPermissonBeforJoin() {
        RtcLogUtil.logInfo("checkFloatPermissonBeforJoin");
        if(FloatWindowPermission.hasPermission(this)){
            RtcLogUtil.logInfo("checkFloatPermissonBeforJoin ");
            checkNetwork();
        }else {
            if (isShowedFloatPermissionTip()){
                RtcLogUtil.logInfo("MeetingVideoChatActivity checkFloatPermissonBeforJoin checkNetwork");
                checkNetwork();
            }else {
                RtcLogUtil.logInfo("MeetingVideoChatActivity checkFloatPermissonBeforJoin showFloatWindowPermissionDialog");
                showFloatWindowPermissionDialog(true);
                // Stored right after showing, whatever the user picks, so later entries skip the
                // prompt while the stored flag remains.
                saveShowFloatPermissionTip();
            }
        }

    }

    /**
     * Only Wi-Fi joins directly. No network opens the disconnect dialog, and every other type,
     * including any value not listed, shows the mobile-network warning in its initial mode, whose
     * OK button joins.
     */
    private void checkNetwork() {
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
                showMobileNetwork(false);
                break;
            default:
                showMobileNetwork(false);
                break;
        }
    }

    /**
     * 提示当前为移动网络
     *
     * @param isWiFiToMobile 是否由WiFi切换到移动网络
     */
    private void showMobileNetwork(final boolean isWiFiToMobile) {
        // Acts only while the local stream is not marked ready. Once the warning's OK sets it
        // ready, later calls from onNetworkChanged or onResume do nothing.
        if (mPresenter == null || !mPresenter.isLocalStreamReady()) {
            // When switching from Wi-Fi to mobile while the floating window is up, a toast
            // replaces the dialog because the activity UI is not in front.
            if (isWiFiToMobile && FloatingWindowController.getInstance().isWindowShowing() && !isFinishing()) {
                ZHToast.create(this).setText("WiFi已断开，正在使用移动网络").show();
            } else {
                // The dialog is built once. Its message and the isWiFiToMobile value its listener
                // captured are fixed by that first call, and later calls only re-show the same
                // instance.
                if (mMobileNetworkDialog == null) {
                    mMobileNetworkDialog = DialogFactory.createWarningDialog(MeetingVideoChatActivity.this, "", getResources().getString(isWiFiToMobile ? R.string.wifi_to_mobile_network : R.string.request_change_network_to_wifi), getResources().getString(R.string.alert_continu), getResources().getString(R.string.change_network), 0, new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            // Marks the stream ready so the warning is not raised again. Only the
                            // initial mode then joins; in the Wi-Fi-to-mobile mode the meeting is
                            // already running, so the choice is just logged.
                            mPresenter.setLocalStreamReady(true);
                            if (!isWiFiToMobile) {
                                joinMeeting();
                                RtcLogUtil.logWidget("MSV004002");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_continue_current_net);
                            } else {
                                RtcLogUtil.logWidget("MSV004004");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_net_change_continue);
                            }
                        }

                        @Override
                        public void onWarningDialogCancel() {
                            if (!isWiFiToMobile) {
                                // Makes onResume run checkNetwork again when the user comes back
                                // from the Wi-Fi settings page.
                                mGotoNetworkSetting = true;
                                RtcLogUtil.logWidget("MSV004001");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_net);
                            } else {
                                // Makes onResume show the warning again if the device is still not
                                // on Wi-Fi after returning from settings.
                                mToNetSettingWifiToMobile = true;
                                RtcLogUtil.logWidget("MSV004003");
                                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_net_change_switch);
                            }
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }
                    });
                    SystemUiHider.hideSystemUi(mMobileNetworkDialog);
                } else {
                    // Re-shows only while the activity is in the foreground and not finishing, so
                    // the dialog does not appear over settings or during teardown.
                    if (!isFinishing()) {
                        if (mIsActivityTop) {
                            mMobileNetworkDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * 当前无网络连接，请连接网络后重试
     * 去设置
     */
    private void showNetworkDisconnect() {
        // Created once and re-shown after that. OK hangs up with flag 0; cancel sets
        // mGotoNetworkSetting and opens the system settings so that onResume runs checkNetwork
        // again.
        if (mNetworkDisconnectDialog == null) {
            mNetworkDisconnectDialog = DialogFactory.createWarningDialog(MeetingVideoChatActivity.this, "", getResources().getString(R.string.network_disconnect), getResources().getString(R.string.common_cancel), getResources().getString(R.string.goto_setting), 0, new DialogFactory.WarningDialogListener() {
                @Override
                public void onWarningDialogOK() {
                    mPresenter.hangUp(0);
                }

                @Override
                public void onWarningDialogCancel() {
                    mGotoNetworkSetting = true;
                    // 跳转到系统设置页面
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

                @Override
                public void onWarningDialogMiddle() {
                }
            });
            SystemUiHider.hideSystemUi(mNetworkDisconnectDialog);
        } else {
            mNetworkDisconnectDialog.show();
        }
    }

    /**
     * Registers the headset receiver right after asking the presenter to join, so plug events only
     * start to arrive once joining has begun.
     */
    private void joinMeeting() {
        mPresenter.joinMeeting(this);
        mPresenter.registerHeadsetReceiver();
    }

    /**
     * Layout inflated by the base activity; every id looked up in findViewById must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.meeting_video_chat_activity;
    }

    /**
     * One single-tap listener shared by the controls, dispatching on the view id. The speaker
     * toggle is skipped while the speaker image is disabled (headset plugged in), but the tap is
     * still logged.
     */
    private final ZHClickListener clickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            final int i = v.getId();
            if (i == R.id.ll_hangup) {
                showHangupDialog();
                RtcLogUtil.logWidget("MSV005005");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up);
            } else if (i == R.id.id_meeting_full_screen_layout) {
                mPresenter.markActivity();
                // 隐藏和显示上方和底部的昵称和时间、集合布局, 切换这些界面的状态
                mIsShowActionView = !mIsShowActionView;
                showOrHideActionViews(mIsShowActionView);
            } else if (i == R.id.ll_mic) {
                mPresenter.toggleMic();
                RtcLogUtil.logWidget("MSV005002");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_mute_voice);
            } else if (i == R.id.ll_speaker) {
                if (mImgSpeaker.isEnabled()) {
                    mPresenter.toggleSpeaker();
                }
                RtcLogUtil.logWidget("MSV005004");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_speaker);
            } else if (i == R.id.id_buttonSwitchCamera) {
                mPresenter.toggleCamera();
                switchCameraAnimation();
                RtcLogUtil.logWidget("MSV005003");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_camera);
            } else if (i == R.id.id_floating_window_show) {
                RtcLogUtil.logWidget("MSV005001");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_switch_floating_window);
                // Without overlay permission, this opens the permission dialog in in-meeting mode,
                // which does not set mIsToFloatPermissionBeforJoin; with permission, the screen
                // collapses into the floating window.
                if (!FloatWindowPermission.hasPermission(MeetingVideoChatActivity.this)) {
                    showFloatWindowPermissionDialog(false);
                } else {
                    showFloatWindow();
                }
            } else if (i == R.id.ll_close_camera) {
                mPresenter.toggleVideo();
            } else if (i == R.id.id_member_control) {
                // The member list opens only for prefixed meeting ids. It receives the meeting id
                // and the user id and returns through REQUEST_MEMBER_LIST.
                if (!mPresenter.meetingId.startsWith("ZHHU_")) {
                    ZHToast.create(getContext()).setText(R.string.meeting_version_old).show();
                } else {
                    Intent intent = new Intent(MeetingVideoChatActivity.this, MeetingCallMemberActivity.class);
                    intent.putExtra("meetingId", mPresenter.meetingId);
                    intent.putExtra("userid", mPresenter.selfUid);
                    startActivityForResult(intent, REQUEST_MEMBER_LIST);
                }
            } else if (i == R.id.id_buttonShareMeeting) {
                share();
            }
        }
    };

    /**
     * 角色类型,挂断或者结束会议
     */
    private void showHangupDialog() {
        // Builds a new dialog on every call and replaces mHangupDialog. A role type of 0 adds a
        // middle end-meeting action and switches to the longer message; any other role only gets
        // leave or cancel.
        String coHost = getResources().getString(R.string.hangup_video_dialog_content);
        String endMeeting = "";
        // 角色类型为0时可结束会议
        if (ZHOpenSDK.getManager(MeetingManagerExt.class).getRoleType() == 0) {
            endMeeting = getResources().getString(R.string.common_rtc_endmeeting);//结束会议
            coHost = getResources().getString(R.string.hangup_video_dialog_content_with_endmeeting);
        }
        // OK leaves the meeting, cancel only logs, and the middle action ends the meeting for
        // everyone through MeetingManager and then takes the same leave path.
        mHangupDialog = DialogFactory.createWarningDialog(MeetingVideoChatActivity.this, "", coHost, getResources().getString(R.string.common_rtc_leavemeeting), getResources().getString(R.string.common_cancel), endMeeting, new DialogFactory.WarningDialogListener() {
            @Override
            public void onWarningDialogOK() {
                // Vibrates, hangs up with flag 0, and resets the global RTC type to NONE before
                // finishing, unless the activity is already finishing. With a null presenter only
                // the logging runs.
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

            @Override
            public void onWarningDialogCancel() {
                RtcLogUtil.logWidget("MSV007003");
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_hang_up_cancel);
            }

            @Override
            public void onWarningDialogMiddle() {
                // Calls endMeeting with a null argument before hangUp, so the end request goes out
                // before this client leaves.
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
     * Shows the local user full screen only when local video is on. It then reveals the
     * floating-window button and the full-screen user details.
     */
    @Override
    public void onJoinedMeetingSuccess(RemoteUserView currentUserModel) {
        if (currentUserModel.showingVideo) {
            showFullScreenVideo(currentUserModel);
        }
        findViewById(R.id.id_floating_window_show).setVisibility(View.VISIBLE);
        findViewById(R.id.id_full_user_detail).setVisibility(View.VISIBLE);
    }

    /**
     * Moves the local video view between the full-screen and small containers. The view is first
     * detached from its current parent, since a view can only have one parent; note that
     * removeAllViews on that parent also clears any siblings.
     */
    @Override
    public void onLocalVideoWindowChanged(RemoteUserView model) {
        boolean isFull = model.showingFullVideo;
        boolean hasVideo = model.showingVideo;
        if (model.videoView != null) {
            ViewGroup parent = (ViewGroup) model.videoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mImgSmallUserVoice.setVisibility(View.GONE);
        }
        // In full mode the small area is emptied and hidden with INVISIBLE, which keeps its layout
        // space. The local video then goes through showFullScreenVideo.
        if (isFull) {
            mSmallVideoView.removeAllViews();
            mSmallDragView.setVisibility(View.INVISIBLE);
            showFullScreenVideo(model);
        } else {
            mSmallDragView.setVisibility(View.VISIBLE);
            mSmallVideoView.removeAllViews();
            // Without local video, a default image fills the small area, so it never shows as an
            // empty box.
            if (hasVideo) {
                mSmallVideoView.addView(model.videoView);
            } else {
                // 加个默认的兜底
                ImageView image = new ImageView(this);
                image.setImageResource(R.drawable.ic_default_user_no_video);
                mSmallVideoView.addView(image);
            }
            if (model.videoView != null) {
                // Layers the small surface above the full-screen one, which showFullScreenVideo
                // sets to false.
                model.videoView.setZOrderMediaOverlay(true);
            }

            // Refreshes the small mic icon only in small mode; full mode hides it above and leaves
            // the full-screen indicator to showFullScreenVideoDetails.
            onLocalUserMicChanged(model.micState);
        }

    }

    /**
     * Mic state 0 shows the muted icon, 2 shows the voice animation, and any other value hides the
     * small indicator. showFullScreenVideoDetails uses the same 0/2 encoding.
     */
    @Override
    public void onLocalUserMicChanged(int state) {
        if (state == 0) {
            mImgSmallUserVoice.setVisibility(View.VISIBLE);
            mImgSmallUserVoice.setImageResource(R.drawable.ic_video_chat_mute_mic);
        } else if (state == 2) {
            mImgSmallUserVoice.setVisibility(View.VISIBLE);
            mImgSmallUserVoice.setImageResource(R.drawable.meeting_voice_animation);
            // setImageResource just created a new drawable, so the animation restarts on every
            // state-2 callback, unlike the full-screen indicator, which keeps an animation that is
            // already running.
            AnimationDrawable anim = (AnimationDrawable) mImgSmallUserVoice.getDrawable();
            anim.start();
        } else {
            mImgSmallUserVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole thumbnail list; the two single-user overloads below patch one item
     * instead.
     */
    @Override
    public void onOtherUsersDataChanged(CopyOnWriteArrayList<RemoteUserView> data) {
        mVodeoAdapter.setItems(data);
    }

    /**
     * Formats the count into the member_control string; it is also called from onActivityResult
     * with the member list result.
     */
    @Override
    public void updateCount(int number) {
        members.setText(getString(R.string.member_control, number));
    }

    /**
     * Updates the thumbnail at a known adapter position; the overload below finds it by the
     * model's id instead.
     */
    @Override
    public void onOtherSingleUserDataChanged(int position, RemoteUserView model) {
        mVodeoAdapter.updateItem(position, model);
    }

    @Override
    public void onOtherSingleUserDataChanged(RemoteUserView model) {
        mVodeoAdapter.updateItemById(model);
    }

    /**
     * Removes the departing user's thumbnail; the adapter decides how to match the item.
     */
    @Override
    public void onUserLeave(RemoteUserView userModel) {
        mVodeoAdapter.removeItem(userModel);
    }

    /**
     * Changes the mic icon directly in the attached item view instead of rebinding the whole item,
     * which avoids a full item refresh for frequent mic changes.
     */
    @Override
    public void onOthersMicStateChanged(int index, RemoteUserView model) {
        // The index is an adapter position, so its attached view is looked up through the layout
        // manager. If no view is attached for that position, nothing is updated.
        View itemView = mRecycleView.getLayoutManager().findViewByPosition(index);
        if (itemView != null) {
            final ImageView img_voice = (ImageView) itemView.findViewById(R.id.img_voice);
            mVodeoAdapter.updateVoiceState(model, img_voice);
        }
    }

    /**
     * Stores bShow in mIsShowActionView so that the next tap on the full-screen area toggles from
     * the state actually shown.
     */
    @Override
    public void showOrHideActionViews(boolean bShow) {
        RtcLogUtil.logInfo("showOrHideActionViews isshow= " + bShow);
        mIsShowActionView = bShow;
        mBottomView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        mTopView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty meeting time leaves the previous text in place; speakingTime does not change the
     * display.
     */
    @Override
    public void updateMeetingTime(String meetingTime, String speakingTime) {
        if (!TextUtils.isEmpty(meetingTime)) {
            mTvTalkTime.setText(meetingTime);
        }
    }

    /**
     * 刷新标题
     */
    @Override
    public void refreshTitle(String meetingName) {
        // An empty name keeps the current title instead of blanking it.
        if (!TextUtils.isEmpty(meetingName)) {
            mTvTitle.setText(meetingName);
        }
    }

    /**
     * 更新当前大屏用户的昵称和麦克风状态
     */
    @Override
    public void showFullScreenVideoDetails(RemoteUserView model) {
        // The local user is labeled with a fixed string and the small mic icon is hidden. Other
        // users get their attender name, or "No." plus their index plus one, so index 0 shows
        // "No.1".
        boolean isSelf = mPresenter.isLocalUser(model);
        String name = "";
        if (isSelf) {
            name = "我";
            mImgSmallUserVoice.setVisibility(View.GONE);
        } else {
            IMeetingAttenderEntity entity = model.attenderEntity;
            name = entity != null && !TextUtils.isEmpty(entity.getName()) ? entity.getName() : "No." + (model.index + 1);
        }
        mTvFullUserName.setText(name);

        // States 0 and 2 cancel any pending hide before showing their icon. Any other state
        // schedules a hide after 500 ms, so a return to 0 or 2 within that time cancels it and the
        // icon does not flicker.
        if (model.micState == 0) {
            mImgFullUserVoice.setVisibility(View.VISIBLE);
            mImgFullUserVoice.setImageResource(R.drawable.ic_video_chat_mute_mic);
            ZHOpenSDK.getMainHandler().removeCallbacks(runnable);
        } else if (model.micState == 2) {
            ZHOpenSDK.getMainHandler().removeCallbacks(runnable);
            mImgFullUserVoice.setVisibility(View.VISIBLE);
            // Leaves a running animation alone, so repeated state-2 updates do not restart it.
            if (!(mImgFullUserVoice.getDrawable() instanceof AnimationDrawable)) {
                mImgFullUserVoice.setImageResource(R.drawable.meeting_voice_animation);
                AnimationDrawable anim = (AnimationDrawable) mImgFullUserVoice.getDrawable();
                anim.start();
            }
        } else {
            ZHOpenSDK.getMainHandler().postDelayed(runnable, 500);
        }
    }

    // 延迟隐藏大屏用户的麦克风图标
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted by showFullScreenVideoDetails with a 500 ms delay and removed from the main
            // handler when the mic state goes back to 0 or 2.
            mImgFullUserVoice.setVisibility(View.GONE);
        }
    };

    /**
     * Clears the screen-share tip and icon, then fills the full-screen container. Live video is
     * moved in with its z-order lowered below the small surface; otherwise a placeholder with the
     * user's avatar is inflated.
     */
    @Override
    public void showFullScreenVideo(RemoteUserView model) {
        if (model != null && mFullScreenView != null) {
            mImgScreenShare.setVisibility(View.GONE);
            mScreenShareTip.setVisibility(View.GONE);
            mFullScreenView.removeAllViews();
            if (model.showingVideo && model.videoView != null) {
                if (model.videoView.getParent() != null) {
                    ((ViewGroup) model.videoView.getParent()).removeView(model.videoView);
                }
                // Added after detaching it from any previous parent, because adding a view that
                // already has a parent throws.
                mFullScreenView.addView(model.videoView);
                model.videoView.setZOrderMediaOverlay(false);
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.cmbzh_view_meeting_video_chat_no_video_stream, null);
                // Open ids bind by string. Other ids are parsed as a long, so "12345" binds 12345,
                // while a non-numeric id is caught and leaves the placeholder with no avatar
                // bound.
                if (ZHUtils.isOpenId(model.userId)) {
                    AvatarBinder.create((ImageView) view.findViewById(R.id.avatar_no_video)).setDefaultRes(R.drawable.ic_video_chat_default_header).bind(model.userId);
                } else {
                    try {
                        AvatarBinder.create((ImageView) view.findViewById(R.id.avatar_no_video)).setDefaultRes(R.drawable.ic_video_chat_default_header).bind(Long.parseLong(model.userId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                mFullScreenView.addView(view);
                // With at most one participant, the small area is also emptied, so the placeholder
                // is the only thing shown.
                if (mPresenter.getParticipantCount() <= 1) {
                    mSmallVideoView.removeAllViews();
                }
            }
        }
    }

    /**
     * A missing entity or empty name formats the tip with an empty name rather than failing.
     */
    @Override
    public void updateScreenShareDetail(RemoteUserView model) {
        IMeetingAttenderEntity entity = model.attenderEntity;
        String name = entity != null && !TextUtils.isEmpty(entity.getName()) ? entity.getName() : "";
        mScreenShareTip.setText(getString(R.string.video_meeting_screen_share, name));
    }

    /**
     * showFullScreenVideo hides the tip and icon, so they are made visible only after it returns;
     * the text is then set with the same name fallback as updateScreenShareDetail.
     */
    @Override
    public void showScreenShare(RemoteUserView model) {
        showFullScreenVideo(model);
        showFullScreenVideoDetails(model);
        mScreenShareTip.setVisibility(View.VISIBLE);
        mImgScreenShare.setVisibility(View.VISIBLE);
        IMeetingAttenderEntity entity = model.attenderEntity;
        String name = entity != null && !TextUtils.isEmpty(entity.getName()) ? entity.getName() : "";
        mScreenShareTip.setText(getString(R.string.video_meeting_screen_share, name));
    }

    /**
     * isOn selects the unmute drawable and off selects the mute drawable.
     */
    @Override
    public void onMicStateChange(boolean isOn) {
        mImgMic.setImageResource(isOn ? R.drawable.ic_meeting_unmute : R.drawable.ic_meeting_mute);
    }

    @Override
    public void onSpeakerStateChange(boolean isOn) {
        mImgSpeaker.setImageResource(isOn ? R.drawable.ic_meeting_speaker : R.drawable.ic_meeting_unspeaker);
    }

    @Override
    public void onCameraChange(boolean cameraOn) {

    }

    /**
     * Getting a network back only dismisses the mobile warning if it exists. Losing one calls
     * showMobileNetwork in Wi-Fi-to-mobile mode, which does nothing once the local stream is
     * marked ready.
     */
    @Override
    public void onNetworkChanged(boolean available) {
        if (available) {
            if (mMobileNetworkDialog != null) {
                mMobileNetworkDialog.dismiss();
            }
        } else {
            showMobileNetwork(true);
        }
    }

    /**
     * Reveals the record button on demand; each call sets a new listener that asks the presenter
     * to open the record web page.
     */
    @Override
    public void showMeetingRecord() {
        mMeetingRecordBtn = (TextView) findViewById(R.id.id_meeting_record);
        mMeetingRecordBtn.setVisibility(View.VISIBLE);
        mMeetingRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openMeetingRecordWeb();
            }
        });
    }

    /**
     * Only swaps the icon; the actual camera toggle goes through the presenter's toggleVideo.
     */
    @Override
    public void onCloseOrOpenCamera(boolean isOpen) {
        mImgCloseCamera.setImageResource(isOpen ? R.drawable.meeting_video_chat_camera_open : R.drawable.meeting_video_chat_camera_close);
    }

    /**
     * A forced mute shows its own icon and label. Otherwise the icon is chosen from localMicOn and
     * the normal mic label comes back.
     */
    @Override
    public void onForceMuteAudio(boolean isForceMuteAudio, boolean localMicOn) {
        if (isForceMuteAudio) {
            mImgMic.setImageResource(R.drawable.force_mute_audio);
            mMuteMic.setText(R.string.video_meeting_chat_force_mic_mute);
        } else {
            if (localMicOn) {
                mImgMic.setImageResource(R.drawable.ic_meeting_mute);
            } else {
                mImgMic.setImageResource(R.drawable.ic_meeting_unmute);
            }
            mMuteMic.setText(R.string.video_meeting_chat_mic_mute);
        }
    }

    /**
     * Shows the presenter's status text as a toast on this activity.
     */
    @Override
    public void showToast(String status) {
        ZHToast.create(this).setText(status).show();
    }

    /**
     * true builds a new wait dialog each call, with 30 passed through to DialogFactory. The
     * continue action only logs and the hang-up action calls hangUp(0). false dismisses the
     * current one if it is showing.
     */
    @Override
    public void setAlongDialog(boolean isShow) {
        if (isShow) {
            mWaitLongDialog = DialogFactory.createMeetingWaitLongDialog(MeetingVideoChatActivity.this, getResources().getString(R.string.wait_along_dialog_warmcontent), "继续等待", "挂断", 30, new DialogFactory.WarningDialogListener() {
                @Override
                public void onWarningDialogOK() {
                    RtcLogUtil.logWidget("MSV007002");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_continue_waiting);
                }

                @Override
                public void onWarningDialogCancel() {
                    mPresenter.hangUp(0);
                    RtcLogUtil.logWidget("MSV007001");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_no_waiting);
                }

                @Override
                public void onWarningDialogMiddle() {

                }
            });
            SystemUiHider.hideSystemUi(mWaitLongDialog);
        } else {
            if (mWaitLongDialog != null && mWaitLongDialog.isShowing()) {
                mWaitLongDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses and clears each dialog only if it is showing; dialogs that are not showing keep
     * their reference. The network receiver is unregistered last, and only when the presenter
     * exists.
     */
    @Override
    protected void onDestroy() {
        ZLog.E("test111", "onDestroy");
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

        if (mPresenter != null) {
            mPresenter.unregisterNetworkReceiver(this);
        }
    }

    /**
     * Position is zero-based and logged one-based, so the first thumbnail is logged as "1".
     */
    @Override
    public void onItemClicked(int position, RemoteUserView model) {
        if (mPresenter != null) {
            mPresenter.onRemoteUserSelected(position, model);
        }
        RtcLogUtil.logWidgetAndChat("MSV006002", "" + (position + 1));
        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_full_screen_other);
    }

    /**
     * Collects the denied entries from the parallel arrays. Any denial shows the settings dialog
     * with a message naming each denied permission: all but the last are followed by a separator,
     * and the last by the closing sentence. All granted moves on to the floating-window gate, and
     * an empty result array falls back to checking the permissions directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_CODE_4_VIDEO == requestCode) {
            List<String> deniedPermissions = new ArrayList<String>();
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            int size = deniedPermissions.size();
            if (size > 0) {
                StringBuilder sBuffer = new StringBuilder("无法访问");
                for (int i = 0; i < size; i++) {
                    if (i != (size - 1)) {
                        sBuffer.append(getPermissionString(deniedPermissions.get(i))).append("、");
                    } else {
                        sBuffer.append(getPermissionString(deniedPermissions.get(i))).append("权限，暂时不能进入视频通话，请在【设置】中授权后再进入。");
                    }
                }
                showGotoPermissionSettingDialog(sBuffer.toString());
            } else if (length > 0) {
                checkFloatPermissonBeforJoin();
            } else {
                checkCameraMicPermissionAgain();
            }
            logPermission(permissions, grantResults);
        }
    }


    /**
     * Walks permissions and grantResults in parallel and logs a granted or denied event for camera
     * and mic; any other permission is skipped.
     */
    private void logPermission(@NonNull String[] permissions, @NonNull int[] grantResults) {

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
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
     * 拥有部分摄像头和麦克风权限情况
     */
    private void checkCameraMicPermissionAgain() {
        // Used after returning from the app settings page or after an empty permission result. It
        // builds a label of the missing permissions, combining both when camera and mic are
        // missing, and continues to the floating-window gate only when nothing is missing.
        RtcLogUtil.logInfo("MeetingVideoChatActivity checkCameraMicPermissionAgain");
        String noPermissionStr = null;
        int permissionCheckCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
            noPermissionStr = "摄像头";
        }
        int permissionCheckMic = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permissionCheckMic != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(noPermissionStr)) {
                noPermissionStr = "麦克风";
            } else {
                noPermissionStr = "摄像头、麦克风";
            }
        }
        if (TextUtils.isEmpty(noPermissionStr)) {
            checkFloatPermissonBeforJoin();
        } else {
            showGotoPermissionSettingDialog(noPermissionStr);
        }
    }

    /**
     * OK sets mGotoPermissionSetting and opens this package's app details page, so onResume checks
     * the permissions again. Cancel hangs up.
     */
    private void showGotoPermissionSettingDialog(String content) {
        // The dialog is created on the first call and re-shown later with the text of this call.
        if (mPermissionRefuseDialog == null) {
            mPermissionRefuseDialog = DialogFactory.createWarningDialog(MeetingVideoChatActivity.this, "", content, getResources().getString(R.string.goto_setting), getResources().getString(R.string.do_not_grant), 0, new DialogFactory.WarningDialogListener() {
                @Override
                public void onWarningDialogOK() {
                    mGotoPermissionSetting = true;
                    Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    RtcLogUtil.logWidget("MSV003008");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_mic_or_camera);
                }

                @Override
                public void onWarningDialogCancel() {
                    RtcLogUtil.logWidget("MSV003007");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_disable_mic_or_camera);
                    mPresenter.hangUp(0);
                }

                @Override
                public void onWarningDialogMiddle() {

                }
            });
            SystemUiHider.hideSystemUi(mPermissionRefuseDialog);
        } else {
            ((TextView) mPermissionRefuseDialog.findViewById(R.id.dialog_warning_content)).setText(content);
            // Updates the message through the dialog_warning_content id, so it depends on the
            // layout DialogFactory uses for warning dialogs.
            mPermissionRefuseDialog.show();
        }

    }


    /**
     * Builds a new dialog on each call and overwrites mPermissionDialog. In before-join mode, OK
     * sets mIsToFloatPermissionBeforJoin so onResume moves on to checkNetwork, and cancel moves on
     * to checkNetwork directly. In in-meeting mode both actions only log, apart from the
     * permission request on OK.
     */
    private void showFloatWindowPermissionDialog(final boolean beforeJoin) {
        RtcLogUtil.logInfo("MeetingVideoChatActivity showFloatWindowPermissionDialog before = "+ beforeJoin);
        mPermissionDialog = DialogFactory.createWarningDialog(MeetingVideoChatActivity.this, "", this.getResources().getString(R.string.request_floatwindow_permission_dialog), getResources().getString(R.string.goto_setting), getResources().getString(R.string.common_cancel), 0, new DialogFactory.WarningDialogListener() {
            @Override
            public void onWarningDialogOK() {
                if (!beforeJoin){
                    RtcLogUtil.logWidget("MSV008002");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_floating_window_click);
                }else {
                    mIsToFloatPermissionBeforJoin = true;
                    RtcLogUtil.logWidget("MSV003006");
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_set_floating_window);
                }
                FloatWindowPermission.requestPermission(MeetingVideoChatActivity.this);
            }

            @Override
            public void onWarningDialogCancel() {
                mPermissionDialog.dismiss();
                if (beforeJoin) {
                    RtcLogUtil.logInfo("MeetingVideoChatActivity showFloatWindowPermissionDialog isBefore = "+ beforeJoin);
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
        });
    }

    /**
     * Member list results update the count label and the presenter, but only when the "number"
     * extra is present. For code 666, the floating window is shown only if this is not the
     * before-join flow and permission is now granted. This runs before onResume, which still has
     * to clear mIsToFloatPermissionBeforJoin. Other codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RtcLogUtil.logInfo("MeetingVideoChatActivity onActivityResult requestCode="+ requestCode );
        switch (requestCode) {
            case REQUEST_MEMBER_LIST:
                if (data != null && data.hasExtra("number")) {
                    int number = data.getIntExtra("number", 0);
                    updateCount(number);
                    mPresenter.setAttenderCount(number);
                }
                break;
            case 666:
                if (!mIsToFloatPermissionBeforJoin){
                    if (FloatWindowPermission.hasPermission(this)) {
                        showFloatWindow();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Treats RecordApi.isRecording as the joined check. When joined, it finishes the activity and
     * hands off to the presenter's floating window; otherwise it shows a not-joined toast.
     */
    private void showFloatWindow() {
        boolean isConnected = ZhServiceLocator.getService(RecordApi.class).isRecording();
        if (isConnected) {
            finish();
            mPresenter.showFloatingWindow(null);
        } else {
            ZHToast.create(this).setText(R.string.not_joined).show();
        }
    }

    // --------------- activity lifecycle ---------------

    @Override
    protected void onPause() {
        // Clearing the flag stops showMobileNetwork from re-showing its dialog while another
        // screen is in front.
        super.onPause();
        RtcLogUtil.logInfo("MeetingVideoChatActivity onPause，mIsActivityTop = "+ mIsActivityTop );
        mIsActivityTop = false;
    }

    /**
     * Binds the floating-window controller and then resumes any flow that left for a settings
     * page. Each one-shot flag is cleared before it acts, so one return runs each flow once. The
     * floating window is hidden last because the full screen is visible again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityTop = true;
        FloatingWindowController.bindActivity(this);
        if (mGotoNetworkSetting) {
            mGotoNetworkSetting = false;
            checkNetwork();
        }

        // Unlike the other flags, this one is not cleared here, so every resume while off Wi-Fi
        // calls showMobileNetwork, which does nothing once the stream is ready.
        if (mToNetSettingWifiToMobile && NetworkUtils.getNetWorkType(this) != NetworkUtils.NetworkType.NETWORK_TYPE_WIFI) {
            showMobileNetwork(true);
        }
        if (mGotoPermissionSetting) {
            mGotoPermissionSetting = false;
            checkCameraMicPermissionAgain();
        }

        if (mIsToFloatPermissionBeforJoin){
            mIsToFloatPermissionBeforJoin = false;
            checkNetwork();
        }

        mPresenter.hideFloatingWindow();
    }


    /**
     * Records in a private preferences file that the pre-join floating-window prompt was shown;
     * isShowedFloatPermissionTip reads it back, defaulting to false.
     */
    private void saveShowFloatPermissionTip() {
        SharedPreferences sp = getSharedPreferences("sp_meeting_videochat", MODE_PRIVATE);
        sp.edit().putBoolean("isShowedFloatPermissionTip", true).apply();
    }

    private boolean isShowedFloatPermissionTip() {
        SharedPreferences sp = getSharedPreferences("sp_meeting_videochat", MODE_PRIVATE);
        return sp.getBoolean("isShowedFloatPermissionTip", false);
    }

    /**
     * Logs a return from the meeting notification when the extra equals "1", then lets the base
     * class handle the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        String pushFlag = intent.getStringExtra("meeting_notify_flag");
        if ("1".equals(pushFlag)) {
            RtcLogUtil.logWidget("MSV008003");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_back_from_notify);
        }
        super.onNewIntent(intent);
    }

    /**
     * Hangs up with the flag from the base class's phone-state handling; every other hang-up path
     * in this activity passes 0.
     */
    @Override
    protected void onUiPhoneStateChanged(int stateFlag) {
        RtcLogUtil.logInfo("MeetingActivity onUiPhoneStateChanged");
        if (mPresenter != null) {
            mPresenter.hangUp (stateFlag);
        }
    }

    /**
     * Disabling the speaker image makes clickListener skip toggleSpeaker while a headset is
     * plugged in.
     */
    @Override
    public void receiveHeadsetPlugIn() {
        mImgSpeaker.setEnabled(false);
        mImgSpeaker.setImageResource(R.drawable.ic_meeting_unspeaker_disable);
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugIn");
    }

    /**
     * Only re-enables the toggle; the icon keeps the disabled drawable until the next
     * onSpeakerStateChange.
     */
    @Override
    public void receiveHeadsetPlugOut() {
        mImgSpeaker.setEnabled(true);
        RtcLogUtil.logInfo("MeetingActivity receiveHeadsetPlugOut");
    }


    /**
     * Logs a check for each camera or mic entry and collects the ones not yet granted. Returns
     * true only for a non-empty list with everything granted. A null or empty list returns false.
     * Missing permissions are requested only on API 23 and up; below that the method returns false
     * without requesting anything.
     */
    @Override
    protected boolean requestAppPermissions(ArrayList<String> permissions, int permissionResquestCode) {
        boolean isGranted = false;
        if (null != permissions && permissions.size() > 0) {
            ArrayList<String> needPermission = new ArrayList<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Manifest.permission.CAMERA.equals(permissions.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_CHECK_CAMERA_PERMISSION, "1");
                }
                if (Manifest.permission.RECORD_AUDIO.equals(permissions.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_CHECK_MIC_PERMISSION, "1");
                }
                if (!selfPermissionGranted(permissions.get(i))) {
                    needPermission.add(permissions.get(i));
                }
            }
            if (needPermission.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String s : needPermission) {
                        if (Manifest.permission.CAMERA.equals(s)) {
                            RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_REQUEST_CAMERA_PERMISSION, "1");
                        }
                        if (Manifest.permission.RECORD_AUDIO.equals(s)) {
                            RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_REQUEST_MIC_PERMISSION, "1");
                        }
                    }
                    // Converts the missing list to an array and asks the system for it; the answer
                    // arrives in onRequestPermissionsResult under the same code.
                    ActivityCompat.requestPermissions(this, needPermission.toArray(new String[needPermission.size()]), permissionResquestCode);
                }
            } else {
                isGranted = true;
            }
        }
        return isGranted;
    }

    /**
     * 切换摄像头的旋转动画
     */
    private ObjectAnimator rotateAnim;

    /**
     * Starts a new 300 ms turn only when none is running, so quick repeat taps do not stack. Each
     * turn goes 180 degrees back from the current angle: 0 to -180, then -180 to -360.
     */
    public void switchCameraAnimation() {
        if (mImgSwitchCamera == null) {
            return;
        }
        if (rotateAnim == null || !rotateAnim.isRunning()) {
            rotateAnim = ObjectAnimator.ofFloat(mImgSwitchCamera, "rotation", mImgSwitchCamera.getRotation(), mImgSwitchCamera.getRotation() - 180);
            rotateAnim.setDuration(300);
            rotateAnim.start();
        }
    }
}
