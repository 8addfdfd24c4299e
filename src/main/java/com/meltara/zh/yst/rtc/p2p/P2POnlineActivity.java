/*
 * Runs the screen of a one-to-one call after it connects. The presenter held by P2PCallSession
 * pushes state into this screen through the OnlineCallView callbacks: the video or voice layout,
 * the timer text, mic and speaker state, recording status with its watermark, and which container
 * each SurfaceView sits in. Button taps go back to the presenter through onClick. The callbacks
 * use the view fields that findViewById fills. The view is bound to the presenter in initData and
 * again on each resume, and unbound in finishUI. A trip to system settings for floating-window
 * permission is kept in a flag and settled on the next resume.
 */
package com.meltara.zh.yst.rtc.p2p;

import org.aspectj.lang.JoinPoint;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.WaterMark;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.RtcAudioFragment;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowController;
import com.meltara.zh.yst.rtc.floatingwindow.statusbar.FloatingWindowStatusBarHolder;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.rtc.view.DragViewGroup;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

import permission.FloatWindowPermission;

/**
 * <p>
 * 一对一通话接通后的界面，包括视频/语音的操作按钮、大小窗口切换、录像与水印显示、悬浮窗切换等。
 * <p>
 */
public class P2POnlineActivity extends CMBBaseCallAcitivity implements View.OnClickListener, P2PContract.OnlineCallView {

    /**
     * Taken from the call session, not built here. It is null until initData assigns it, which is
     * why several paths check it.
     */
    private P2pVideoChatPresenter presenter;

    /**
     * Holds only the newest record-error dialog. A later error replaces the reference, and
     * onDestroy dismisses only the one still held.
     */
    private Dialog mFailedDialog;

    /**
     * 是否已跳转到设置页申请悬浮窗权限
     */
    private boolean mIsGotoSettingFloatWindow = false;

    /**
     * Newest floating-window permission dialog, dismissed in onDestroy.
     */
    Dialog mPermissionDialog;

    /**
     * 录像水印
     */
    private LinearLayout mVideoWatermark;
    /**
     * On the calling side of a record-capable video call this shows the begin-recording text. It
     * is hidden while our own recording runs.
     */
    private TextView mToVoiceTips;
    private LinearLayout mOtherSideRecordView;
    private ImageView mOtherSideRecordImg;
    /**
     * First-time recording hint. It is shown only while the presenter is not active and the record
     * button is visible and enabled.
     */
    private View mRecordTipsView;
    /**
     * Voice-layout copy of the call timer. showOnLineTime writes both timers, and visibility
     * decides which one the user sees.
     */
    private TextView mChatTimeForVoice;

    @Override
    protected int getLayoutId() {
        // The ids looked up in findViewById below come from this layout.
        return R.layout.activity_agora_connected;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mVideoBottomBtnLayout = findViewById(R.id.id_video_bottom_layout);
        mVoiceBottomBtnLayout = findViewById(R.id.id_voice_bottom_layout);
        viewGroupPeerContent = (ViewGroup) findViewById(R.id.video_call_layout_root);
        mFloatView = (DragViewGroup) findViewById(R.id.id_p2p_small_video_layout);
        mFullScreenView = (ViewGroup) findViewById(R.id.video_p2p_fullscreen);
        mImageViewFloatingWindow = (ImageView) findViewById(R.id.id_floating_window_show);
        mVideoToVoiceBtn = (Button) findViewById(R.id.id_video_to_voice);
        //仅对有录像权限的用户显示该按钮
        mRecordBtn = (Button) findViewById(R.id.id_record_video);
        mToVoiceTips = findViewById(R.id.id_to_voice_tip);
        mBtnMuteMic = findViewById(R.id.id_mic);
        // The mic, speaker and other buttons all share this activity as listener, and onClick
        // tells them apart by view id.
        mBtnMuteMic.setOnClickListener(this);

        mBtnPhoneSpeaker = findViewById(R.id.id_sound);
        mBtnPhoneSpeaker.setOnClickListener(this);
        mVideoWatermark = findViewById(R.id.ll_video_watermark);
        mOtherSideRecordView = findViewById(R.id.ll_peer_record_video_timer);
        mOtherSideRecordImg = findViewById(R.id.id_peer_record_video_circle);
        mChatTime = findViewById(R.id.id_p2p_video_chat_time);
        mChatTimeForVoice = findViewById(R.id.id_p2p_voice_chat_time);
        findViewById(R.id.id_hangup_voice).setOnClickListener(this);
        findViewById(R.id.id_hangup_video).setOnClickListener(this);
        findViewById(R.id.id_video_to_voice).setOnClickListener(this);
        findViewById(R.id.id_switch_camera).setOnClickListener(this);
        mImageViewFloatingWindow.setOnClickListener(this);
        findViewById(R.id.id_hangup).setOnClickListener(this);
        //点击小窗口可切换大小窗口
        mFloatView.setClickCallBack(new DragViewGroup.ClickCallBack() {
            @Override
            public void onClick() {
                // presenter is null until initData assigns it, so a tap on the small window before
                // then does nothing.
                if (presenter != null) {
                    presenter.swapVideoWindows();
                }
            }
        });
        // Own-recording timer views, driven by onRecordStatusChanged and updateRecordTime.
        mRecordTimerView = (LinearLayout) findViewById(R.id.ll_record_video_timer);
        mRecordTimerTv = (TextView) findViewById(R.id.tv_record_video_timer);
        mRecordTimerImg = (ImageView) findViewById(R.id.id_record_video_circle);
        mRecordTipsView = findViewById(R.id.iv_record_tips);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // While this screen is in front, the hardware volume keys adjust the voice-call stream
        // rather than media.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        showTransStatusBar();
        setStatusBarViewVisibility(View.GONE);
        navBarLayout.setVisibility(View.GONE);
        // The peer info panel stays hidden until onShowOnlineView picks the video or voice layout.
        viewGroupPeerContent.setVisibility(View.INVISIBLE);
        //默认activity启动隐藏其他view，调用presenter show后才显示
        mVideoBottomBtnLayout.setVisibility(View.GONE);
        // The cast assumes the session's presenter is a P2pVideoChatPresenter. Any other type
        // throws ClassCastException here.
        presenter = (P2pVideoChatPresenter) P2PCallSession.getPresenter();
        // Bound before attachView, so any callback made during attachView already reaches this
        // activity.
        presenter.bindOnlineView(this);
        presenter.attachView();
    }

    @Override
    public void onShowOnlineView(boolean isVdoCall, ICallSignalEntity callSignal) {
        // The pre-join hang-up view is hidden in both branches.
        findViewById(R.id.view_hang_up_before_join).setVisibility(View.GONE);
        if (isVdoCall) {
            // With no signal data a video call keeps its bottom bar hidden. It also returns before
            // the id_root listener at the end is set.
            if (callSignal == null) {
                return;
            }
            mVideoBottomBtnLayout.setVisibility(View.VISIBLE);
            //对应有录音录像权限的用户
            if (callSignal.isSupportRecord()) {
                //对应呼出方
                if (callSignal.isCallOut()) {
                    mVideoToVoiceBtn.setVisibility(View.GONE);
                    mRecordBtn.setVisibility(View.VISIBLE);
                    // isActive stays false until the record button is first tapped (onClick sets
                    // it true), so the hint shows only before that tap.
                    if (!presenter.isActive()) {
                        mRecordTipsView.setVisibility(View.VISIBLE);
                    }
                    mRecordBtn.setOnClickListener(this);
                    mToVoiceTips.setText(R.string.p2p_call_begin_recrod_video_call);
                } else {
                    disableToVoice();
                }
            }
            // Video mode hides the peer panel and the voice bar and uses the video timer. The
            // voice branch below does the opposite.
            viewGroupPeerContent.setVisibility(View.INVISIBLE);
            mVoiceBottomBtnLayout.setVisibility(View.GONE);
            mChatTime.setVisibility(View.VISIBLE);
            mChatTimeForVoice.setVisibility(View.GONE);
        } else {
            viewGroupPeerContent.setVisibility(View.VISIBLE);
            // Voice mode fills the peer panel from the other party's id.
            initPeerInfo(callSignal.getAnotherPeerId());
            mVoiceBottomBtnLayout.setVisibility(View.VISIBLE);
            mVideoBottomBtnLayout.setVisibility(View.GONE);
            mChatTimeForVoice.setVisibility(View.VISIBLE);
            mChatTime.setVisibility(View.GONE);
        }
        // A tap on the root then toggles the action views.
        findViewById(R.id.id_root).setOnClickListener(this);
    }

    @Override
    public void showOnLineTime(String time) {
        // Both timers get the same text, so switching layouts never shows a stale time.
        mChatTime.setText(time);
        mChatTimeForVoice.setText(time);
    }

    @Override
    public void showOrHideFullScreenVideo(boolean isMinimize, SurfaceView videoView) {
        // With no surface, a false flag empties the container and a true flag leaves it as it is.
        if (videoView == null) {
            if (!isMinimize) {
                mFullScreenView.removeAllViews();
            }
        } else {
            // A View can have only one parent, and addView throws if it already has one. So the
            // surface is detached from wherever it sits, for example the small window, before any
            // add.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // A true isMinimize places the surface in this container. False only empties it.
            if (isMinimize) {
                mFullScreenView.removeAllViews();
                // The full-screen surface is not a media overlay, so the small window's overlay
                // surface is drawn above it.
                videoView.setZOrderMediaOverlay(false);
                mFullScreenView.addView(videoView);
            } else {
                mFullScreenView.removeAllViews();
            }
        }
    }

    @Override
    public void showOrHideFloatVideo(boolean isMinimize, SurfaceView videoView) {
        if (videoView == null) {
            if (!isMinimize) {
                mFloatView.removeAllViews();
            }
        } else {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // Same rule as the full-screen case: true places the surface here, and false empties
            // the small window.
            if (isMinimize) {
                mFloatView.removeAllViews();
                // Marked as media overlay so this surface stays above the full-screen one.
                videoView.setZOrderMediaOverlay(true);
                mFloatView.addView(videoView);

            } else {
                mFloatView.removeAllViews();
            }
        }
    }

    @Override
    public void showOrHideActionViews(boolean isVdoCall, boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        // Returns before touching any view if the timer or floating-window button has not been
        // looked up yet.
        if (mChatTime == null || mImageViewFloatingWindow == null) {
            return;
        }
        if (isVdoCall) {
            mVideoBottomBtnLayout.setVisibility(visibility);
            mChatTime.setVisibility(visibility);
            mChatTimeForVoice.setVisibility(View.GONE);
        } else {
            mVoiceBottomBtnLayout.setVisibility(visibility);
            mChatTimeForVoice.setVisibility(visibility);
            mChatTime.setVisibility(View.GONE);
        }

        //在显示时判断若为特定号拨出方按钮且按钮可点击都认为第一次开始录,显示tips
        boolean showTips = isShow && !presenter.isActive()
                && mRecordBtn.getVisibility() == View.VISIBLE && mRecordBtn.isEnabled();
        // Hiding the action views always hides the hint, because showTips needs isShow. A callee,
        // whose record button stays hidden, never sees it.
        mRecordTipsView.setVisibility(showTips ? View.VISIBLE : View.GONE);
        // The floating-window button follows the same visibility as the action bar.
        mImageViewFloatingWindow.setVisibility(visibility);
    }

    @Override
    public void onMicStateChange(boolean isOpen) {
        mBtnMuteMic.setBackgroundResource(isOpen ? R.drawable.video_chat_mic_unmute : R.drawable.video_chat_mic_mute);
        // Kept as the inverse of the mic state for the log call in onClick, which reads it after
        // toggleMic returns.
        isMuteMic = !isOpen;
    }

    @Override
    public void onSpeakerStateChange(boolean isEnable) {
        mBtnPhoneSpeaker.setBackgroundResource(isEnable ? R.drawable.video_chat_speak_unmute : R.drawable.video_chat_speak_mute);
        // Cached for the speaker log event in onClick.
        enableSpeaker = isEnable;
    }

    @Override
    public void onRecordStatusChanged(boolean isSelf, boolean isStarting, WaterMark waterMark) {
        // Re-enables the record button that onClick dimmed to 0.6 alpha and disabled while the
        // request was pending.
        mRecordBtn.setAlpha(1f);
        mRecordBtn.setEnabled(true);
        if (isSelf) {
            mRecordBtn.setBackgroundResource(isStarting ? R.drawable.video_chat_stop_record
                    : R.drawable.video_chat_begin_record);
            // For our own recording, the tip hides and the timer shows while recording. The timer
            // text restarts at 00:00 on every status change.
            mToVoiceTips.setVisibility(isStarting ? View.GONE : View.VISIBLE);
            mRecordTimerView.setVisibility(isStarting ? View.VISIBLE : View.GONE);
            mRecordTimerTv.setText("00:00");
            mRecordTimerImg.setVisibility(View.VISIBLE);
        } else {
            // The peer indicator uses INVISIBLE rather than GONE, so it keeps its place in the
            // layout.
            mOtherSideRecordView.setVisibility(isStarting ? View.VISIBLE : View.INVISIBLE);
            mOtherSideRecordImg.setVisibility(View.VISIBLE);
        }
        // The watermark follows isStarting, whichever side is recording.
        showOrHideVideoWatermark(isStarting, waterMark);

    }

    @Override
    public void updateRecordTime(boolean isSelf, String time) {
        if (isSelf) {
            if (mRecordTimerTv != null && !TextUtils.isEmpty(time)) {
                mRecordTimerTv.setText(time);
                // Each update flips the dot between visible and invisible, so a steady stream of
                // updates makes it blink.
                mRecordTimerImg.setVisibility(mRecordTimerImg.getVisibility() == View.VISIBLE ?
                        View.INVISIBLE : View.VISIBLE);
            }
        } else {
            // Peer updates only blink the dot. The time string is not shown for the peer.
            mOtherSideRecordImg.setVisibility(mOtherSideRecordImg.getVisibility() == View.VISIBLE ?
                    View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onStartOrStopError(boolean isSelf, String errorMsg) {
        // Re-enables the button as a status change would, then shows an error. An empty message
        // falls back to the generic record-failed text.
        mRecordBtn.setEnabled(true);
        mRecordBtn.setAlpha(1f);
        showRecordActionErrorDialog(TextUtils.isEmpty(errorMsg)
                ? getResources().getString(R.string.p2p_record_failed) : errorMsg);
    }

    @Override
    public void onRecordStatusError(String message) {
        // The server message is put into a format string. In that dialog, OK asks the presenter to
        // start or stop recording again, and cancel stops recording.
        showRecordStatusErrorDialog(String.format(getResources().getString(R.string.p2p_record_server_response_error), message));
    }


    /**
     * Created lazily by showAudioLayout. Until then setAudioResource and stopAudio do nothing.
     */
    private RtcAudioFragment mAudioFragment;

    /**
     * 添加背景音乐
     */
    @Override
    public void setAudioResource(List<StringPairBean> audioResource) {
        if (audioResource != null && mAudioFragment != null) {
            mAudioFragment.setAudioResource(audioResource);
        }
    }

    @Override
    public void stopAudio() {
        if (mAudioFragment != null) {
            mAudioFragment.stopAudio();
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int reason) {
    }

    @Override
    public void showAudioLayout(boolean isShow) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The first call adds the fragment to p2p_video_layout in the same transaction that shows
        // or hides it, so even a first call with false creates it.
        if (mAudioFragment == null) {
            mAudioFragment = new RtcAudioFragment();
            fragmentTransaction.add(R.id.p2p_video_layout, mAudioFragment);
        }
        if (isShow) {
            fragmentTransaction.show(mAudioFragment);
        } else {
            fragmentTransaction.hide(mAudioFragment);
        }
        // Commits even after state has been saved. The change can then be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void showOrHidePreviewVideo(boolean isMinimize, SurfaceView surfaceView) {

    }

    @Override
    public void showToast(int stringId) {
        // Uses the application context, so the toast is not tied to this activity.
        ZHToast.create(getApplicationContext()).setText(stringId).show();
    }

    @Override
    public void finishUI() {
        finish();
        if (presenter != null) {
            // Unbinding stops the presenter from calling into a finishing activity. onResume binds
            // again if the screen comes back.
            presenter.bindOnlineView(null);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void receiveHeadsetIn() {
        // With a headset plugged in, the speaker toggle is disabled. receiveHeadsetOut enables it
        // again.
        mBtnPhoneSpeaker.setEnabled(false);
    }

    @Override
    public void receiveHeadsetOut() {
        mBtnPhoneSpeaker.setEnabled(true);
    }

    /**
     * UI-side copies of mic and speaker state. The presenter callbacks update them, and onClick
     * reads them for logging.
     */
    private boolean isMuteMic = false, enableSpeaker = true;

    @Override
    public void onClick(View view) {
        // A null view is treated as a hang-up request.
        if (view == null) {
            if (presenter != null) {
                presenter.hangUp();
            }
            return;
        }
        if (RtcSession.getCallSignal() == null) {
            if (presenter != null) { //通话信息已被清除时直接挂断
                presenter.hangUp();
            }
            return;
        }
        if (presenter == null) {
            finish();
        }

        final int id_btn = view.getId();

        // Both hang-up buttons log which layout they came from, then hang up.
        if (id_btn == R.id.id_hangup_voice || id_btn == R.id.id_hangup_video) {
            //点击挂断
            RtcLogUtil.logUiEvent(1, id_btn == R.id.id_hangup_voice ? RtcExtraLogParam.P2P_VOICE_HANG_UP : RtcExtraLogParam.P2P_VIDEO_HANG_UP);
            presenter.hangUp();
            // Clears the recorded audio list of the finished call.
            presenter.attachView(this);
        } else if (id_btn == R.id.id_switch_camera) {

            presenter.switchCamera();
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_SWITCH_CAMERA);

        } else if (id_btn == R.id.id_video_to_voice) {
            // A disabled to-voice button (the callee of a record-capable call, see disableToVoice)
            // still logs the tap but does not switch.
            if (mVideoToVoiceBtn.isEnabled()) {
                presenter.switchToVoiceMode();
            }
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_CHANGE_TO_VOICE);
        } else if (id_btn == R.id.id_sound) {
            presenter.toggleSpeaker();
            // enableSpeaker is read after toggleSpeaker returns. It holds the new state only if
            // onSpeakerStateChange ran during that call.
            RtcLogUtil.logUiEvent(1, enableSpeaker ? RtcExtraLogParam.P2P_VOICE_ENABLE_SPEAKER : RtcExtraLogParam.P2P_VOICE_MUTE_SPEAKER);
        } else if (id_btn == R.id.id_mic) {
            //静音
            presenter.toggleMic();
            RtcLogUtil.logUiEvent(1, isMuteMic ? RtcExtraLogParam.P2P_VOICE_MUTE_MIC : RtcExtraLogParam.P2P_VOICE_ENABLE_MIC);
        } else if (id_btn == R.id.id_floating_window_show) {
            //开启悬浮窗
            if (!FloatWindowPermission.hasPermission(this)) {
                // The dialog can send the user to settings, and onResume finishes the job on
                // return.
                showFloatWindowPermissionDialog();
            } else {
                presenter.minimizeToFloating();
            }
            // Logged whether or not the floating window actually opened.
            RtcLogUtil.logUiEvent(1, RtcSession.getCallSignal().isP2PVideo() ?
                    RtcExtraLogParam.P2P_VIDEO_CHANGE_TO_FLOATING_WINDOW : RtcExtraLogParam.P2P_VOICE_CHANGE_TO_FLOATING_WINDOW);
        } else if (id_btn == R.id.id_record_video) {
            if (mRecordBtn.isEnabled()) {
                // Dimmed and disabled until onRecordStatusChanged or onStartOrStopError re-enables
                // it, so extra taps in between are ignored. setActive(true) also keeps the
                // first-time hint from coming back.
                mRecordBtn.setAlpha(0.6f);
                mRecordBtn.setEnabled(false);
                presenter.stopRecord();
                presenter.setActive(true);
                mRecordTipsView.setVisibility(View.GONE);
            }
        } else if (id_btn == R.id.id_hangup) {
            RtcLogUtil.logUiEvent(1, id_btn == R.id.id_hangup_voice ? RtcExtraLogParam.P2P_VOICE_HANG_UP :
                    RtcExtraLogParam.P2P_VIDEO_HANG_UP);
            presenter.hangUp();
        } else if (id_btn == R.id.id_root) {
            // A tap anywhere on the root asks the presenter to show or hide the action views.
            presenter.toggleActionViews();
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_SWITCH_FULLSCREEN);
        }
    }


    private void showFloatWindowPermissionDialog() {
        // Empty title. Confirm leads to settings, and cancel only closes the dialog.
        mPermissionDialog = DialogFactory.createWarningDialog(this, "",
                getResources().getString(R.string.request_floatwindow_permission_dialog),
                getResources().getString(R.string.goto_setting), getResources().getString(R.string.common_cancel), 0, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        // Set before leaving for settings, so onResume knows to check the
                        // permission again.
                        mIsGotoSettingFloatWindow = true;
                        FloatWindowPermission.requestPermission(P2POnlineActivity.this);
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    private void showOrHideVideoWatermark(boolean isRecording, WaterMark record) {
        // When isRecording is true, record must not be null, because its fields are read.
        if (isRecording) {
            ViewGroup.LayoutParams layoutParams = mVideoWatermark.getLayoutParams();
            // Width is the screen width minus 102 dp. For example, 1080 px wide at density 3 gives
            // 1080 - 306 = 774 px.
            layoutParams.width = DipPixUtil.getWindowDisplay(getContext()).getWidth() - DipPixUtil.dip2px(getContext(), 102);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mVideoWatermark.setLayoutParams(layoutParams);
            mVideoWatermark.setVisibility(View.VISIBLE);
            // Only non-empty fields overwrite their TextView, so an empty field keeps the text
            // from an earlier recording.
            if (!TextUtils.isEmpty(record.watermarkOrderId)) {
                TextView watermark1 = findViewById(R.id.id_video_watermark01);
                watermark1.setText(record.watermarkOrderId);
            }
            if (!TextUtils.isEmpty(record.watermarkOrderDescrip1)) {
                TextView watermark2 = findViewById(R.id.id_video_watermark02);
                watermark2.setText(record.watermarkOrderDescrip1);
            }
            if (!TextUtils.isEmpty(record.watermarkOrderDescrip2)) {
                TextView watermark3 = findViewById(R.id.id_video_watermark03);
                watermark3.setText(record.watermarkOrderDescrip2);
            }
            if (!TextUtils.isEmpty(record.watermarkOrderDescrip3)) {
                TextView watermark4 = findViewById(R.id.id_video_watermark04);
                // The fourth watermark line is allowed to wrap.
                watermark4.setSingleLine(false);
                watermark4 = findViewById(R.id.id_video_watermark04);
                watermark4.setText(record.watermarkOrderDescrip3);
            }
        } else {
            // Stopping hides the container but leaves the old texts in place.
            mVideoWatermark.setVisibility(View.GONE);
        }
    }

    private ImageView mRecordTimerImg, mImageViewFloatingWindow;
    private Button mBtnMuteMic, mBtnPhoneSpeaker, mVideoToVoiceBtn, mRecordBtn;
    private TextView mChatTime, mRecordTimerTv;
    /**
     * mFullScreenView and mFloatView receive the SurfaceViews; the other two are the bottom bars
     * toggled per call type.
     */
    private ViewGroup mVideoBottomBtnLayout, mVoiceBottomBtnLayout, mFullScreenView, viewGroupPeerContent;
    private LinearLayout mRecordTimerView;
    private DragViewGroup mFloatView;

    private void disableToVoice() {
        // Greys the button by swapping its drawable and disabling it. onClick then ignores taps on
        // it apart from logging.
        mVideoToVoiceBtn.setEnabled(false);
        mVideoToVoiceBtn.setBackground(getResources().getDrawable(R.drawable.ic_to_voice_disable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on every resume, so the presenter targets this instance again after finishUI or
        // another screen unbound it.
        presenter.bindOnlineView(this);
        FloatingWindowController.bindActivity(this);
        // After a visit to settings, the next resume either minimizes to the floating window if
        // permission is now granted, or shows the dialog again.
        if (mIsGotoSettingFloatWindow) {
            mIsGotoSettingFloatWindow = false;
            if (!FloatWindowPermission.hasPermission(this)) {
                showFloatWindowPermissionDialog();
            } else if (presenter != null) {
                presenter.minimizeToFloating();
            }
        }
        // Dismisses the floating status-bar holder now that the full screen is showing.
        FloatingWindowStatusBarHolder.dismiss();
    }

    private void showRecordActionErrorDialog(String message) {
        // Informational only: all three listener methods are empty.
        mFailedDialog = DialogFactory.createWarningDialog(this, "", message,
                getResources().getString(R.string.common_ok),
                getResources().getString(R.string.common_cancel),
                0,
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

    private void showRecordStatusErrorDialog(String message) {
        mFailedDialog = DialogFactory.createWarningDialog(this, "", message,
                getResources().getString(R.string.common_ok),
                getResources().getString(R.string.common_cancel),
                0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        if (presenter != null) {
                            presenter.startOrStopRecord(true);
                        }
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        if (presenter != null) {
                            presenter.stopRecord();
                        }
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs here keeps their windows from outliving the destroyed activity.
        if (mFailedDialog != null) {
            mFailedDialog.dismiss();
        }
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
    }


    // Field reads of WaterMark for the JsonAspect closures (Watermark*Closure): each read is
    // checked once for emptiness and once for the text.
    static String watermarkOrderId_aroundBody0(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        // Returns the field as it is, so a null passes through. The activity and join point
        // arguments are not read.
        return waterMark.watermarkOrderId;
    }

    static String watermarkOrderId_aroundBody2(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderId;
    }

    /**
     * Same read for the first description line, which feeds the second watermark TextView.
     */
    static String watermarkOrderDescrip1_aroundBody4(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip1;
    }

    static String watermarkOrderDescrip1_aroundBody6(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip1;
    }

    /**
     * Same read for the second description line, which feeds the third watermark TextView.
     */
    static String watermarkOrderDescrip2_aroundBody8(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip2;
    }

    static String watermarkOrderDescrip2_aroundBody10(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip2;
    }

    /**
     * Same read for the third description line, which feeds the fourth, wrapping, watermark
     * TextView.
     */
    static String watermarkOrderDescrip3_aroundBody12(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip3;
    }

    static String watermarkOrderDescrip3_aroundBody14(P2POnlineActivity ajc$this, WaterMark waterMark, JoinPoint joinPoint) {
        return waterMark.watermarkOrderDescrip3;
    }

}
