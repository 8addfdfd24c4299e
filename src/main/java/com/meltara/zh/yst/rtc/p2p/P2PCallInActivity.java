/*
 * Runs the incoming-call screen for one-to-one and meeting calls. initData reads the pending call
 * signal from RtcSession and closes the screen if there is none. Otherwise it rings, vibrates,
 * sets up the UI for the call kind, binds to the shared presenter and starts a 35 s timer that
 * ends in a reject. Accepting goes from onClick to onAccept (permission check), then
 * doAcceptByNetworkState, then doAccept, which calls presenter.acceptCall. A permission request
 * can instead resume through onRequestPermissionsResult. The presenter reaches this screen through
 * the ChangeToVoiceView methods, which show the preview, switch to voice, show toasts or close the
 * screen.
 */
package com.meltara.zh.yst.rtc.p2p;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.RepeatingTimer;
import app.common.util.VibratorHelper;
import app.meeting.CallBridgeImpl;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils.NetworkType;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.rtc.api.model.AcceptType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.DuplicateClickUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindowForCorner;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.view.popupdialog.PopupDialog;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 来电接听页面（单聊）
 * 接听界面
 */
public class P2PCallInActivity extends CMBBaseCallAcitivity implements View.OnClickListener, P2PContract.ChangeToVoiceView {

    /**
     * Call signal taken from RtcSession in initData and re-read in changeToVoice; every UI branch
     * and the reply message depend on its type and ids.
     */
    private ICallSignalEntity p2pEntity;
    private PopupMenuWindowForCorner mPopupWindow;
    private ViewGroup mVideoBackground;//视频全屏
    private TextView mCallMessageTipDot;//通话请求。。。动态显示
    private ViewGroup mVideoBackgroundViewGroup;//预览窗口 可以切换view的控件
    private ViewGroup mVoiceAcceptLayout;//切换纯音频控件
    private ViewGroup mReplyMessageLayout;//回复消息框
    private Button mAcceptButton;
    private Button mRejectButton;
    private TextView mCallTipTextView;
    private P2pVideoChatPresenter presenter;
    /**
     * Dot counter cycled 0..3 by showDynamicTipMessage; starting at 1 makes the first tick show
     * "..".
     */
    private int iShowMessageEndDot = 1;//。。。显示的个数

    /**
     * Set in onClick before onAccept and read later by doAccept, which may run only after the
     * permission callback or the non-Wi-Fi dialog returns.
     */
    private AcceptType mAcceptType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_callin_acitivity;
    }
    @Override
    protected void findViewById() {
        super.findViewById();
        mVideoBackground = findViewById(R.id.id_full_screen_video_layout);
        mCallMessageTipDot = findViewById(R.id.id_text_call_tip_dot);
        mVideoBackgroundViewGroup = findViewById(R.id.id_full_screen_video_viewgroup_layout);
        mVoiceAcceptLayout = findViewById(R.id.to_voice_accept_layout);
        mReplyMessageLayout = findViewById(R.id.id_reject_and_reply_message_layout);
        mAcceptButton = findViewById(R.id.id_accept_call);
        mRejectButton = findViewById(R.id.id_reject_call);
        mCallTipTextView = findViewById(R.id.id_text_call_tip);
        // All four controls go through the single onClick below, which tells them apart by view
        // id.
        mVoiceAcceptLayout.setOnClickListener(this);
        mReplyMessageLayout.setOnClickListener(this);
        mAcceptButton.setOnClickListener(this);
        mRejectButton.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时也能显示来电界面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        RtcLogUtil.logInfo("P2PCallInActivity initData");
        showTransStatusBar();
        setStatusBarViewVisibility(View.GONE);
        navBarLayout.setVisibility(View.GONE);

        // Without a signal the screen returns before ringing, binding the presenter or starting
        // the timer, so presenter stays null.
        p2pEntity = RtcSession.getCallSignal();
        if (p2pEntity == null) {
            finish();
            return;
        }

        playRing(true);
        VibratorHelper.vibrateLong(this);
        initView();
        initPeerInfo(p2pEntity.getFromId());
        // The presenter is shared through P2PCallSession; bindCallInView registers this activity
        // so the presenter's view callbacks land here.
        presenter = (P2pVideoChatPresenter) P2PCallSession.getPresenter();
        presenter.bindCallInView(this);
        // On success the preview starts only for a video call whose camera permission is already
        // granted; nothing is requested at this point. On failure the call is rejected.
        presenter.initMeetingManager(p2pEntity, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void entity) {
                startPreviewIfPermitted(entity);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                presenter.rejectCall();
            }

            private void startPreviewIfPermitted(Void entity) {
                if(p2pEntity.isP2PVideo() && selfPermissionGranted(Manifest.permission.CAMERA)) {
                    presenter.showPreviewVideo();
                }
            }
        });
        // Started after setup, so the dot animation and the 35 s timeout run while
        // initMeetingManager is still pending.
        mCountDownTimer.start();
    }

    private void initView() {
        //根据消息类型设置显示
        if (p2pEntity.isMeetingType()) {
            mReplyMessageLayout.setVisibility(View.GONE);
        }
        initVoiceAndVideoRes();
    }

    /**
     * 根据语音和视频，初始化不同的UI，可在切换audio的时候使用
     */
    private void initVoiceAndVideoRes() {
        // Branch order matters: the meeting check comes first, and a signal matching none of the
        // three only makes the tip text visible. changeToVoice reruns this, so after a switch the
        // voice branch hides the switch button and the preview group.
        if (p2pEntity.isMeetingType()) {
            mCallTipTextView.setText(R.string.meeting_video_call_invite);
            mVoiceAcceptLayout.setVisibility(View.GONE);
            mVideoBackgroundViewGroup.setVisibility(View.GONE);
            RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_MEETING_CALL_IN, "1");
        } else if (p2pEntity.isP2PVideo()) {
            mCallTipTextView.setText(R.string.p2p_video_call_invite);
            // INVISIBLE, unlike GONE, keeps the layout space, so the other controls do not shift.
            if (p2pEntity.isSupportRecord()) {//如果支持录制，接听界面不显示切换声音的按钮
                RtcLogUtil.logInfo("getCanIRecord true");
                mVoiceAcceptLayout.setVisibility(View.INVISIBLE);
            } else {
                mVoiceAcceptLayout.setVisibility(View.VISIBLE);
            }
            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_VIDEO_CALL_IN, "1");
        } else if (p2pEntity.isP2PVoice()) {
            mCallTipTextView.setText(R.string.p2p_voice_call_invite);
            mVoiceAcceptLayout.setVisibility(View.INVISIBLE);
            mVideoBackgroundViewGroup.setVisibility(View.GONE);
            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_VOICE_CALL_IN, "1");
        }
        mCallTipTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 检查视频，语音权限
     */
    private boolean checkPermission(CallType type) {
        // Returns true when acceptance may go on now and false when a request is pending. For
        // example, a video call with camera granted but microphone not requests only RECORD_AUDIO
        // under code 1 and returns false, so acceptance waits for onRequestPermissionsResult.
        boolean isPermission = true;
        ArrayList<String> permissions = new ArrayList<>();
        //视频聊天
        if (type == CallType.VIDEO) {//检查麦克风和摄像头权限
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.RECORD_AUDIO);
        } else {//语聊聊天：检查麦克风权限
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        // Request code 1 marks a video accept and 2 a voice accept; onRequestPermissionsResult
        // switches on these values.
        isPermission = requestAppPermissions(permissions, type == CallType.VIDEO ? 1 : 2);

        //6.0以上的进行权限判断，非6.0的默认有权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (!isPermission) {//权限没有授予，等待回调进行处理
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps within RTCConst.reconnectIntervalMs of the last one are ignored, so a double tap
        // cannot accept or reject twice.
        if (v != null && !DuplicateClickUtil.isFastClick(RTCConst.reconnectIntervalMs)) {
            int id = v.getId();
            //切换语音
            if (id == R.id.to_voice_accept_layout) {
                // Switching to voice needs only the microphone check, and the presenter receives
                // VIDEO_TO_VOICE.
                mAcceptType = AcceptType.VIDEO_TO_VOICE;
                onAccept(CallType.VOICE);
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_CHANGE_TO_VOICE);
                //拒绝并回复消息
            } else if (id == R.id.id_reject_and_reply_message_layout) {
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_REJECT_MESSAGE);
                onClickRejectCallAndReplyMessage();

                //接听
            } else if (id == R.id.id_accept_call) {
                // Direct accept checks permissions for the call's own type, so a video call needs
                // both camera and microphone.
                mAcceptType = AcceptType.DIRECT_ACCEPT;
                onAccept(p2pEntity.getType());
                if (p2pEntity.isP2PVideo()) {
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_ACCEPT_VIDEO);
                } else {
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_ACCEPT_VOICE);
                }
                //拒绝
            } else if (id == R.id.id_reject_call) {
                if (p2pEntity.isP2PVideo()) {
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_REJECT_VIDEO);
                } else {
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_IN_REJECT_VOICE);
                }
                onReject();
            }
        }
    }


    /**
     * 拒绝来电并回复消息
     */
    private void onClickRejectCallAndReplyMessage() {
        // 弹出拒绝并回复的菜单消息框
        mPopupWindow = PopupMenuWindowForCorner.showRejectCallPopupMenu(this, new PopupMenuWindowForCorner.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(long objectId, String content) {
                onReject();
                VibratorHelper.cancelVibration();
                RtcLogUtil.logInfo("user select obj = " + content);

                //发送IM消息给点击的联系人
                CallBridgeImpl.getInstance().sendCustomMessage(P2PCallInActivity.this, p2pEntity.getAnotherPeerId(), p2pEntity.getGroupId(), content);
            }
        });

    }

    /**
     * 拒绝
     */
    private void onReject() {
        // Rejects through the presenter first; closing the screen then lets onDestroy stop the
        // ring, vibration and timer.
        presenter.rejectCall();
        finish();
    }

    /**
     * 接受
     */
    private void onAccept(CallType type) {
        // On a false result nothing happens here; the permission callback later calls doAccept
        // directly, without the network check.
        if (checkPermission(type)) {//权限检查
            doAcceptByNetworkState();
        }
    }

    private void doAcceptByNetworkState() {
        // No network shows a toast, rejects and closes the screen. Wi-Fi accepts at once. Any
        // other network type asks for confirmation first. The cancel button has no listener here,
        // so the call keeps ringing and the timer can still expire.
        NetworkType networkType = NetworkUtils.getNetWorkType(this);
        if (networkType == NetworkType.NETWORK_TYPE_NONE) {
            ToastUtils.showShortToast(this, R.string.p2p_call_zhaohu_unlogin);
            presenter.rejectCall();
            finish();
        } else if (networkType == NetworkType.NETWORK_TYPE_WIFI) {
            doAccept();
        } else {
            new PopupDialog(this)
                    .build()
                    .setTitle(getString(R.string.p2p_not_wifi_accept_video_call_tip))
                    .setCancelButton("取消")
                    .setOkButton("确定", new PopupDialog.OkListener() {
                        @Override
                        public void onClick(boolean requestByBtn) {
                            RtcLogUtil.logInfo("not wifi, continue...");
                            doAccept();
                        }
                    })
                    .show();
        }
    }

    private void doAccept() {
        // Uses whichever accept type the last click stored.
        presenter.acceptCall(mAcceptType);
    }

    /**
     * 往ui上增加和移除预览窗口
     *
     * @param isShow
     * @param view
     */
    @Override
    public void showOrHidePreviewVideo(boolean isShow, SurfaceView view) {
        // Showing adds the given surface to the full-screen container; hiding removes every child,
        // not only that view.
        if (isShow) {
            mVideoBackground.addView(view);
        } else {
            mVideoBackground.removeAllViews();
        }
    }

    @Override
    public void showToast(int strRes) {
        ZHToast.create(this).setText(strRes).show();
    }

    @Override
    public void changeToVoice() {
        // Re-reads the signal so initVoiceAndVideoRes works from its current type rather than the
        // one captured in initData.
        p2pEntity = RtcSession.getCallSignal();
        initVoiceAndVideoRes();
    }
    @Override
    public void finishUI() {
        // Stops the ring before finishing; onDestroy stops it again, and calling it twice does no
        // harm here.
        stopPlayRing();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup keeps its window from outliving the activity. Stopping the timer
        // keeps onFinish from rejecting a call after the screen is gone.
        super.onDestroy();
        //退出时停止铃声和震动
        stopPlayRing();
        VibratorHelper.cancelVibration();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys silence the ring and vibration without answering; the event is still handed
        // to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                stopPlayRing();
                VibratorHelper.cancelVibration();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态显示动态消息
     */
    private void showDynamicTipMessage() {
        if (mCallMessageTipDot != null) {
            // With ticks every 500 ms the value goes 2, 3, 0, 1, showing "..", "...", "", "." — a
            // full cycle takes 2 s.
            iShowMessageEndDot = (iShowMessageEndDot + 1) % 4;
            switch (iShowMessageEndDot) {
                case 1: {
                    mCallMessageTipDot.setText(".");
                    break;
                }
                case 2: {
                    mCallMessageTipDot.setText("..");
                    break;
                }
                case 3: {
                    mCallMessageTipDot.setText("...");
                    break;
                }
                default: {
                    mCallMessageTipDot.setText("");
                }
            }
        }
    }

    /**
     * 每500ms刷新一次，如果超过35s就挂断电话
     */
    private RepeatingTimer mCountDownTimer = new RepeatingTimer(35000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            showDynamicTipMessage();

            //如果不是top，自动获取到top
            if (!ProcessUtil.isCurActivityTop(P2PCallInActivity.this) && !isFinishing()) {
                RtcLogUtil.logInfo("CountdownTimer - isCurActivityTop false");
                ProcessUtil.setActivityTop(P2PCallInActivity.this);
            }

        }

        @Override
        public void onFinish() {
            RtcLogUtil.logInfo("call in timeout");
            // presenter is null only when initData returned early; then the timeout does nothing.
            if (presenter != null) {
                presenter.rejectCall();
                finishUI();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://接受视频聊天的回调
                // Each result whose grant value is not PERMISSION_GRANTED has its permission name
                // collected, matched by index.
                List<String> permissionDeniedList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionDeniedList.add(permissions[i]);
                    }
                }
                if (permissionDeniedList.size() > 0) {
                    // Builds "请开启", then the names joined by "、", then "权限"; with camera and
                    // microphone denied, the names come from getPermissionString for each,
                    // separated once.
                    StringBuilder permissionStr = new StringBuilder("请开启");
                    int len = permissionDeniedList.size();
                    for (int i = 0; i < len; i++) {
                        if (i != len - 1) {
                            permissionStr.append(getPermissionString(permissionDeniedList.get(i))).append("、");
                        } else {
                            permissionStr.append(getPermissionString(permissionDeniedList.get(i))).append("权限");
                        }
                    }
                    com.meltara.zh.yst.common.util.ToastUtils.showShortToast(this, permissionStr.toString());
                    onReject();
                } else if (grantResults.length > 0) {
                    doAccept();
                } else {
                    // An interrupted request answers with empty arrays; like the voice case below,
                    // it counts as a denial.
                    onReject();
                }
                break;
            case 2://接受语音聊天的回调
                // Only RECORD_AUDIO is requested for voice, so the first result decides; an empty
                // result counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doAccept();
                } else {
                    com.meltara.zh.yst.common.util.ToastUtils.showShortToast(this, "请开启麦克风权限");
                    onReject();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean requestAppPermissions(ArrayList<String> mPermissionList, int requestCode) {
        // Logs a check event for each camera and microphone entry and collects those not yet
        // granted. If all are granted it returns true. Otherwise it requests the missing ones on
        // API 23 and above and returns false. A null or empty list also returns false, and so does
        // a missing grant below API 23, where no request is made.
        if (mPermissionList != null && mPermissionList.size() > 0) {
            ArrayList<String> hasNoPermissions = new ArrayList<>();
            //验证是否许可权限
            for (int i = 0; i < mPermissionList.size(); i++) {
                if (android.Manifest.permission.CAMERA.equals(mPermissionList.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_CHECK_CAMERA_PERMISSION, "1");
                }
                if (android.Manifest.permission.RECORD_AUDIO.equals(mPermissionList.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_CHECK_MIC_PERMISSION, "1");
                }
                if (!selfPermissionGranted(mPermissionList.get(i))) {
                    //如果没有授权，则请求授权
                    hasNoPermissions.add(mPermissionList.get(i));
                }
            }
            //有权限没有通过，需要申请
            if (hasNoPermissions.size() > 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    for (String item : hasNoPermissions) {
                        if (android.Manifest.permission.CAMERA.equals(item)) {
                            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_REQUEST_CAMERA_PERMISSION, "1");
                        }
                        if (android.Manifest.permission.RECORD_AUDIO.equals(item)) {
                            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam.P2P_REQUEST_MIC_PERMISSION, "1");
                        }
                    }
                    //没有权限就在这里进行权限的申请
                    ActivityCompat.requestPermissions(this,
                            hasNoPermissions.toArray(new String[hasNoPermissions.size()]), requestCode);
                }
            } else { //说明权限都已经通过
                return true;
            }
        }
        return false;//表示有权限未同意
    }
}
