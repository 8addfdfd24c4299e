/*
 * Drives the outgoing side of a one-to-one call. initData reads the pending call signal from
 * RtcSession and closes the screen if there is none; otherwise it takes the shared presenter from
 * P2PCallSession, registers itself as the presenter's call-out view and checks camera and
 * microphone permission. The call is placed either at once or from onRequestPermissionsResult
 * after the user grants access. startCallOut then plays the ring and starts the timer that
 * animates the waiting dots. The presenter reports back through the CallOutView methods and closes
 * the screen with finishUI, and onDestroy stops the ring and the timer.
 */
package com.meltara.zh.yst.rtc.p2p;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.RepeatingTimer;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话呼出页面
 */
public class P2PCallOutActivity extends CMBBaseCallAcitivity implements P2PContract.CallOutView {
    /**
     * Dot-count state for showDynamicTipMessage, kept modulo 4 from the first tick on; starting at
     * 1 makes the first tick show two dots.
     */
    private int iShowMessageEndDot = 1;
    /**
     * Read once in initData; when it is null the screen finishes, so initView, checkPermission and
     * startCallOut only run with it set.
     */
    private ICallSignalEntity mCallData;
    private Button cancelBtn;
    private TextView tvTip, mCallMessageTipDot;

    /**
     * Request codes passed to requestAppPermissions and matched in onRequestPermissionsResult: 1
     * for a video call asking for camera and microphone, 2 for a voice call asking for the
     * microphone alone.
     */
    interface REQUEST_CODE {
        int REQUEST_CAMERA_PERMISSION_CALLER = 1;
        int REQUEST_RECORD_AUDIO_PERMISSION_CALLER = 2;
    }

    private ViewGroup mVideoBackground;
    private P2PContract.P2PCallPresenter presenter;
    /**
     * Started only by startCallOut and stopped in onDestroy; each tick advances the dot animation,
     * and its finish only logs a timeout, without cancelling the call.
     */
    private RepeatingTimer mCountDownTimer = new RepeatingTimer(35000, 500) {
        @Override
        public void onTick(long l) {
            showDynamicTipMessage();
        }

        @Override
        public void onFinish() {
            RtcLogUtil.logInfo("call out timeout");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callout_acitivity;
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mCallMessageTipDot = (TextView) findViewById(R.id.id_text_call_tip_dot);
        mVideoBackground = (ViewGroup) findViewById(R.id.id_full_screen_video_layout);
        tvTip = (TextView) findViewById(R.id.id_text_call_tip);
        cancelBtn = (Button) findViewById(R.id.id_invite_cancel);
        // With a presenter, cancelling goes through cancelCall(false) and the presenter decides
        // when the screen closes; without one, the screen shows the cancelled toast and closes
        // itself through finishUI.
        cancelBtn.setOnClickListener(new ZHClickListener() {

            @Override
            public void singTap(View view) {
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CANCEL);
                if (presenter != null) {
                    presenter.cancelCall(false);
                } else {
                    ZHToast.create(P2PCallOutActivity.this.getApplicationContext()).setText(R.string.call_out_cancle).show();
                    finishUI();
                }

                if (presenter != null) {
                    presenter.attachView(P2PCallOutActivity.this);
                }
            }
        });
        // Switching to voice is left entirely to the presenter; with no presenter the tap is only
        // logged.
        findViewById(R.id.id_invite_to_voice).setOnClickListener(view -> {
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CHANGE_TO_VOICE);
            if (presenter != null) {
                presenter.changeToVoice();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showTransStatusBar();
        setStatusBarViewVisibility(View.GONE);
        navBarLayout.setVisibility(View.GONE);
        // The signal must already be set in RtcSession when this screen opens, or it closes at
        // once.
        mCallData = RtcSession.getCallSignal();
        if (mCallData == null) {
            finish();
        } else {
            // The cast holds because P2PCallSession.getPresenter only ever creates
            // P2pVideoChatPresenter; attaching before the call is placed lets presenter callbacks
            // reach this screen.
            presenter = P2PCallSession.getPresenter();
            ((P2pVideoChatPresenter) presenter).attachCallOutView(this);
            initView();
            // A false result means a permission dialog may be pending, and
            // onRequestPermissionsResult then decides whether startCallOut runs.
            if (checkPermission()) {
                startCallOut();
            }
        }
    }

    private void initView() {
        initPeerInfo(mCallData.getToId());
        // The voice switch is hidden when the call is already voice or when the signal supports
        // recording.
        if (mCallData.isP2PVoice() || mCallData.isSupportRecord()) {
            findViewById(R.id.id_change_to_voice_call_layout).setVisibility(View.GONE);
        }
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * Video calls list CAMERA and RECORD_AUDIO under code 1, and voice calls list RECORD_AUDIO
     * under code 2. requestAppPermissions runs first so its logging and any request still happen;
     * below Android M the result is then forced to true, because no runtime request is made there.
     */
    private boolean checkPermission() {
        boolean hasPermission = true;
        ArrayList<String> list = new ArrayList<>();
        if (mCallData.getType() == CallType.VIDEO) {
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.RECORD_AUDIO);
        } else {
            list.add(Manifest.permission.RECORD_AUDIO);
        }
        int afterFixType = mCallData.getType() == CallType.VIDEO ? REQUEST_CODE.REQUEST_CAMERA_PERMISSION_CALLER
                : REQUEST_CODE.REQUEST_RECORD_AUDIO_PERMISSION_CALLER;
        hasPermission = requestAppPermissions(list, afterFixType);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE.REQUEST_CAMERA_PERMISSION_CALLER: {
                // Pairs each result with permissions[i] at the same index and keeps the names that
                // were not granted.
                List<String> denyList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denyList.add(permissions[i]);
                    }
                }
                int size = denyList.size();
                if (size > 0) {
                    // Example: with CAMERA and RECORD_AUDIO both denied, the toast is "请开启" +
                    // first name + "、" + second name + "权限"; any denial cancels the call through
                    // cancelCall(false).
                    StringBuilder denyTip = new StringBuilder("请开启");
                    for (int i = 0; i < size; i++) {
                        if (i != size - 1) {
                            denyTip.append(getPermissionString(denyList.get(i))).append("、");
                        } else {
                            denyTip.append(getPermissionString(denyList.get(i))).append("权限");
                        }
                    }
                    ToastUtils.showShortToast(getApplicationContext(), denyTip.toString());
                    presenter.cancelCall(false);
                } else if (grantResults.length > 0) {
                    startCallOut();
                } else {
                    // An interrupted request answers with empty arrays; like the voice case below,
                    // it counts as a denial.
                    presenter.cancelCall(false);
                }
                break;
            }
            case REQUEST_CODE.REQUEST_RECORD_AUDIO_PERMISSION_CALLER: {
                // Only the first result is read because this code asks for RECORD_AUDIO alone; an
                // empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCallOut();
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), "请开启麦克风权限");
                    presenter.cancelCall(false);
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * The call is placed first, then the ring (told whether the call is video) and the dot timer
     * start; with no presenter nothing happens, not even the ring.
     */
    private void startCallOut() {
        if (presenter != null) {
            presenter.placeCall(mCallData);
            playRing(mCallData.isP2PVideo());
            mCountDownTimer.start();
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        ZHToast.create(this).setText(resId).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Ringing is stopped here and again in onDestroy, so it ends whether the presenter closes the
     * screen or the screen is destroyed another way.
     */
    @Override
    public void finishUI() {
        stopPlayRing();
        finish();
    }

    /**
     * Hiding ignores surfaceView and clears every child of the background container, so all
     * previews added earlier go at once.
     */
    @Override
    public void showOrHidePreviewVideo(boolean show, SurfaceView surfaceView) {
        if (show) {
            mVideoBackground.addView(surfaceView);
        } else {
            mVideoBackground.removeAllViews();
        }
    }

    /**
     * Replaces the waiting text with the peer-has-rung text; the dots beside it keep animating.
     */
    @Override
    public void showPeerRinging() {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.p2p_call_callout_peer_has_ringed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayRing();
        // Stopping the timer keeps its ticks from writing to the views of a destroyed screen.
        if (mCountDownTimer != null) mCountDownTimer.stop();
    }

    @Override
    public void hideChangeToVoice() {
        findViewById(R.id.id_change_to_voice_call_layout).setVisibility(View.GONE);
    }

    @Override
    public void showPeerMayNotOnLine() {
        findViewById(R.id.p2p_callee_maybe_not_online).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the list is non-empty and every permission is already granted; a null
     * or empty list returns false. Each listed camera or microphone permission logs a check event.
     * Missing ones are requested, with request events logged, only on API 23 and above, and the
     * answer comes back in onRequestPermissionsResult with the same code. Below API 23, missing
     * permissions still return false, which checkPermission overrides.
     */
    @Override
    protected boolean requestAppPermissions(ArrayList<String> permissionList, int REQUEST_CODE) {
        boolean r = false;
        if (permissionList != null && permissionList.size() > 0) {
            ArrayList<String> unGrantedList = new ArrayList<>();
            for (int i = 0; i < permissionList.size(); i++) {
                if (Manifest.permission.CAMERA.equals(permissionList.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam
                            .P2P_CHECK_CAMERA_PERMISSION, "1");
                }
                if (Manifest.permission.RECORD_AUDIO.equals(permissionList.get(i))) {
                    RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P, RtcExtraLogParam
                            .P2P_CHECK_MIC_PERMISSION, "1");
                }
                boolean permissionGranted = selfPermissionGranted(permissionList.get(i));
                if (!permissionGranted) {
                    unGrantedList.add(permissionList.get(i));
                }
            }
            if (unGrantedList.size() > 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    for (String permission : unGrantedList) {
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P,
                                    RtcExtraLogParam.P2P_REQUEST_CAMERA_PERMISSION, "1");
                        }
                        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                            RtcLogUtil.writeModeBusinessLog(1, BusinessEvent.P2P,
                                    RtcExtraLogParam.P2P_REQUEST_MIC_PERMISSION, "1");
                        }
                    }
                    ActivityCompat.requestPermissions(this, unGrantedList.toArray(new String[unGrantedList.size()]),
                            REQUEST_CODE);
                }
            } else {
                r = true;
            }
        }
        return r;
    }

    /**
     * Each tick steps the counter and shows that many dots: from 1, ticks give 2 "..", 3 "...", 0
     * "" and 1 ".", and then the cycle repeats. Nothing happens before the view is bound.
     */
    private void showDynamicTipMessage() {
        if (mCallMessageTipDot != null) {
            iShowMessageEndDot = ++iShowMessageEndDot % 4;
            switch (iShowMessageEndDot) {
                case 1:
                    mCallMessageTipDot.setText(".");
                    break;
                case 2:
                    mCallMessageTipDot.setText("..");
                    break;
                case 3:
                    mCallMessageTipDot.setText("...");
                    break;
                default:
                    mCallMessageTipDot.setText("");
                    break;
            }
        }
    }

}
