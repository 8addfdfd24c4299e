/*
 * Wraps a native SIP stack loaded through JNI: public instance methods forward account, call,
 * video and proxy requests to native functions, and account-changing work is posted to a
 * main-looper Handler so it runs in posting order on the main thread. Static callback methods pass
 * native events to one static INativePhoneListener, while the audio setup and teardown callbacks
 * save, switch and restore the AudioManager mode and drive the shared audio-device manager.
 * Registration runs register, then doUnregAccount, then reconnect, which asks SBCDetectManager for
 * a reachable SBC, applies it natively and either registers a new account or modifies or refreshes
 * the existing one. A failed detection or failed registration posts a registration-failed event to
 * JMVoIPToolkit instead of calling the listener. The context, handler, audio managers and listener
 * are static and shared by every instance, so a constructor must have run before any callback
 * touches the audio managers.
 */
package com.jm.voiptoolkit;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.jm.toolkit.Log;
import com.jm.voiptoolkit.event.RegStateChangeEvent;
import com.jm.voiptoolkit.listener.INativePhoneListener;
import com.jm.voiptoolkit.manager.gzbVoIPAudioManager;
import com.jm.voiptoolkit.sbc.IDetectResult;
import com.jm.voiptoolkit.sbc.SBCDetectManager;
import com.jm.voiptoolkit.sbc.SBCServer;

import org.pjsip.pjsua.Callback;

public class NativeSipPhone {
    private static final String TAG = NativeSipPhone.class.getSimpleName();

    //音频设备管理
    private static int oldAudioMode = -1;
    /**
     * Shared by all instances and created only by the first constructor that finds it null, so
     * later instances reuse the same manager and its audio-focus state.
     */
    private static gzbVoIPAudioManager voipAudioManager = null;
    /**
     * Replaced on each constructor call; the static callbacks onRegStateChanged and on_setup_audio
     * read it, so they need an instance to have been constructed first.
     */
    private static AudioManager mAudioManager;
    /**
     * When false, on_setup_audio neither starts Bluetooth SCO nor calls
     * voipAudioManager.start_auto; it is changed only through setMonitorDevice and takes effect at
     * the next call setup.
     */
    private  static boolean mNeedMonitorDevice = true;
    /**
     * One static listener for all instances: setting it through any instance replaces the one
     * every callback uses, and while it is null events are only logged.
     */
    private static INativePhoneListener mNativePhoneListener;

    private int sbcIndex = 0;
    /**
     * SBC most recently applied with JNI_SetSBC; new detection results are compared with it to
     * choose between reconfiguring and a plain registration refresh, and doUnregAccount clears it.
     */
    private SBCServer mCurSBCServer = null;

    /**
     * Server and credentials kept so reconnect can register later without being passed them again;
     * doUnregAccount resets them to empty strings, which reconnect's emptiness checks treat as
     * missing.
     */
    private String mSipServer = "";
    private String mSipAccount = "";
    private String mAuthAccount = "";
    private String mPassword = "";

    /**
     * Native account index, -1 when there is no account and any negative value treated the same by
     * isAccAdded; written in posted main-thread tasks and read from caller threads, hence
     * volatile.
     */
    private volatile int mSipAccId = -1;

    /**
     * Static, so the context of the most recent constructor and a single main-looper Handler serve
     * every instance and every static callback.
     */
    private static Context mContext;
    private static Handler mMainHandler;

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // native method can be reached, and file logging is switched on right after.
        System.loadLibrary("ntxsip");
        NativeSipPhone.JNI_SetWriteLogFile(true);
    }

    /**
     * Holder passed to JNI_GetVideoStatistics, one for the local and one for the remote stream;
     * setValues takes fps before bitrate, the reverse of the field order.
     */
    public static class VideoStatistics {
        public int bitrate;
        public int fps;
        public float lostFrameRate;
        public float badFrameRate;

        public void setValues(int fps, int bitrate, float lostFrameRate,float badFrameRate){
            this.fps = fps;
            this.bitrate = bitrate;
            this.lostFrameRate = lostFrameRate;
            this.badFrameRate = badFrameRate;
        }
    }

    /**
     * Constant-only inner class: compile-time constants are allowed in a non-static inner class,
     * so values read as HoldCallReason.BYUSER need no instance.
     */
    public final class HoldCallReason {
        public static final int NO_REASON = -1;
        public static final int BYUSER = 0;
        public static final int GSMTALKING = 1;
        public static final int AUDIOBUSY = 2;
        public static final int UNKNOWN = 10;
    }

    /**
     * Same pattern as HoldCallReason, with its own numbering; the two sets overlap only for
     * BYUSER, GSMTALKING and UNKNOWN.
     */
    public final class HangUpReason {
        public static final int BYUSER = 0;
        public static final int GSMTALKING = 1;
        public static final int UNSUPPORTED_NET = 2;
        public static final int VOIPTALKING = 3;
        public static final int AUDIOBUSY = 4;
        public static final int UNKNOWN = 10;
    }

    /**
     * Optional delegate for the timer, clock-rate and microphone-source callbacks; while it is
     * null the three int wrappers return -1 and on_set_micro_source does nothing.
     */
    private static Callback mCallback=null;


    /**
     * Each call overwrites the static context, Handler and AudioManager, so the last instance
     * built decides which context the static callbacks use.
     */
    public NativeSipPhone(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());

        Log.i(TAG, "construct voipAudioManager is null?" + (voipAudioManager == null));
        if(voipAudioManager == null) {
            voipAudioManager = gzbVoIPAudioManager.create(context);
        }
        mAudioManager = (AudioManager)mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only forwards to the shared voipAudioManager, so the callback applies to every instance, not
     * just this one.
     */
    public void setAudioFocusCb(MusicFocusable focusable){
        voipAudioManager.setAudioFocusCb(focusable);
    }

    /**
     * Static, so it affects all instances; it is read only at the start of the next
     * on_setup_audio, not during an active call.
     */
    public static void setMonitorDevice(boolean needMonitorDevice)
    {
        mNeedMonitorDevice=needMonitorDevice;

    }
    public void setPhoneListener(INativePhoneListener listener) {
        mNativePhoneListener = listener;
    }
//====================================callback===============================

    static void onRegStateChanged(int state, int code) {
        // Only state 498 with code 1 saves the current audio mode, and only while nothing is saved
        // yet, then requests audio focus; 498 with code 0 abandons focus. Every state and code,
        // including these, is then passed to the listener.
        if(498 == state && 1 == code) {
            if (-1 == oldAudioMode) {
                oldAudioMode = mAudioManager.getMode();
                Log.d(TAG, "audioModeDbg onRegStateChanged. save Current audio mode:" + oldAudioMode);
            }
        }
        if(498 == state && 1 == code) {
            // A refused focus request is only logged; the state is still forwarded below, so the
            // listener cannot tell that focus was refused.
            boolean bResult = voipAudioManager.voipRequestAudioFocus();
            if (!bResult) {
                Log.e(TAG, "onRegStateChanged - voipRequestAudioFocus error");
            }
        }
        if (498 == state && 0 == code) {
            voipAudioManager.voipAbandonAudioFocus();
        }
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onRegStateChanged(state, code);
        }
    }

    /**
     * This and the following relay callbacks through OnNetworkErr log their arguments and forward
     * them unchanged, doing nothing more when no listener is set.
     */
    static void onIncomingCall(int callId) {
        Log.i(TAG, "onIncomingCall, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onIncomingCall(callId);
        }
    }

    /**
     * The JSON extension string is logged and passed through without being parsed here.
     */
    static void onIncomingCallWithExt(int callId, String jsonExt) {
        Log.i(TAG, "onIncomingCallWithExt: " + callId + ", ext: " + jsonExt);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onIncomingCallWithExt(callId, jsonExt);
        }
    }

    //呼出通知
    static void onCallout(int callId) {
        Log.i(TAG, "onCallout, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallOut(callId);
        }
    }

    static void onCalleeRinging(int callId) {
        Log.i(TAG, "onCalleeRinging, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCalleeRinging(callId);
        }
    }

    static void onCalleeRejected(int callId) {
        Log.i(TAG, "onCalleeRejected, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCalleeRejected(callId);
        }
    }

    static void onCallerRequestTerminated(int callId) {
        Log.i(TAG, "onCallerRequestTerminated, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallerRequestTerminated(callId);
        }
    }

    static void onCallerRequestTerminatedExt(int callId, String jsonExt) {
        Log.i(TAG, "onCallerRequestTerminatedExt cid:" + callId + ", ext: " + jsonExt);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallerRequestTerminatedExt(callId, jsonExt);
        }
    }

    static void onCallerRequestTimeout(int callId) {
        Log.i(TAG, "onCallerRequestTimeout, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallerRequestTimeout(callId);
        }
    }

    static void onCalleeTemporarilyUnavailable(int callId) {
        Log.i(TAG, "onCalleeTemporarilyUnavailable, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCalleeTemporarilyUnavailable(callId);
        }
    }

    static void onCallConnected(int callId) {
        Log.i(TAG, "onCallConnected, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallConnected(callId);
        }
    }

    static void onCallConnectedWithExt(int callId, String jsonExt) {
        Log.i(TAG, "onCallConnectedWithExt, cid: " + callId + ", ext: " + jsonExt);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallConnectedWithExt(callId, jsonExt);
        }
    }

    static void onHolding(int callId) {
        Log.i(TAG, "onHolding, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onHolding(callId);
        }
    }

    static void onCallEnd(int callId) {
        Log.i(TAG, "onCallEnd, cid: " + callId);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallEnd(callId);
        }
    }

    static void onCallDisconnect(int callId, int code) {
        Log.i(TAG, "onCallDisconnect, cid: " + callId + ", code: " + code);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onCallDisconnect(callId, code);
        }
    }

    static void onAnswerFail(int callId, int code) {
        Log.i(TAG, "onAnswerFail, cid: " + callId + ", code: " + code);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onAnswerFail(callId, code);
        }
    }

    /**
     * Public, like onHangupFail, unlike the other package-private callbacks, so outside code can
     * also trigger these listener calls.
     */
    @Deprecated
    public static void onHangup(int callId) {
        Log.i(TAG, "onHangup, cid: " + callId);

        if (mNativePhoneListener != null) {
            mNativePhoneListener.onHangup(callId);
        }
    }

    public static void onHangupFail(int callId, int code) {
        Log.i(TAG, "onHangupFail, cid: " + callId + ", code: " + code);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onHangupFail(callId, code);
        }
    }

    //远端设备video信息通知
    static void onRemoteVideo(int callId, int videoId, int on,  int frameW, int frameH) {
        // The on flag stays an int from native and is forwarded as-is; the frame size is only
        // logged as width*height.
        Log.i(TAG, "onRemoteVideo, cid: " + callId + ", videoId: " + videoId + ", on: " + on + ", W*h: " + frameW + "*" + frameH);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onRemoteVideo(callId, videoId, on, frameW, frameH);
        }
    }

    //远端设备slides信息通知
    static void onRemoteSlides(int callId, int videoId, int on, int frameW, int frameH) {
        Log.i(TAG, "onRemoteSlides, cid: " + callId + ", videoId: " + videoId + ", on: " + on + ", W*h: " + frameW + "*" + frameH);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onRemoteSlides(callId, videoId, on, frameW, frameH);
        }
    }

    static void onVideoSendFail(int callId, int errorCode) {
        Log.i(TAG, "onVideoSendFail, cid: " + callId + ", errorCode: " + errorCode);
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onVideoSendFail(callId, errorCode);
        }
    }

    static void OnNetworkErr(int errorCode) {
        // The error code is forwarded to onNetworkError but not included in the log line.
        Log.i(TAG, "OnNetworkErr");
        if (mNativePhoneListener != null) {
            mNativePhoneListener.onNetworkError(errorCode);
        }
    }

    /**
     * timer function for jni layer, default callback is null.
     */
    static int timer_schedule_wrapper(int delayMs, int timerId, int flags){
        // Like timer_cancel_wrapper and on_validate_audio_clock_rate below, returns the delegate's
        // result when mCallback is set and -1 otherwise.
        if ( mCallback!=null ) {
            return mCallback.timer_schedule_wrapper(delayMs,timerId,flags);
        }
        return -1;
    }

    static int timer_cancel_wrapper(int delayMs,int flags){
        if ( mCallback!=null ) {
            return mCallback.timer_cancel_wrapper(delayMs,flags);
        }
        return -1;
    }

    static int on_validate_audio_clock_rate(int clockRate){
        if ( mCallback!=null ) {
            return mCallback.on_validate_audio_clock_rate(clockRate);
        }
        return -1;
    }

    /**
     * 通话开始时由native层调用，保存并切换音频模式，必要时启动蓝牙SCO和设备监听。
     */
    static void on_setup_audio(boolean isRingDevice){
        Log.d(TAG, "on_setup_audio");
        // Mode read before any change, so it is both the value to save and the one compared
        // against MODE_IN_COMMUNICATION below.
        int audioMode = mAudioManager.getMode();
        // Saves only if nothing is saved yet, so a mode already captured by onRegStateChanged or
        // an earlier setup is kept and teardown restores that first value.
        if (-1 == oldAudioMode) {
            oldAudioMode = audioMode;
            Log.d(TAG, "audioModeDbg on_setup_audio. save audio mode:" + oldAudioMode);
        }

        //蓝牙耳机可用时，先等待音乐播放停止(最多约2秒)
        boolean bconnectedBluetooth = voipAudioManager.isBluetoothHeadsetAvailable();
        // Polls every 100 ms for at most 20 rounds, about 2 s, and ends after the first round that
        // finds no music playing; the sleep precedes the check, so it always waits at least 100
        // ms. If music stops during the third round the loop has slept 300 ms. The A2DP flag is
        // read only below API 26 and only logged.
        if(bconnectedBluetooth) {
            boolean bflag = false;
            for (int sleeptotalTime = 0; sleeptotalTime < 2000; sleeptotalTime += 100) {
                if(Build.VERSION.SDK_INT < 26) {
                    bflag = mAudioManager.isBluetoothA2dpOn();
                }
                boolean bMusicPlaying = mAudioManager.isMusicActive();
                Log.d(TAG, "bluetooth isBluetoothA2dpOn " + bflag + " isMusicActive " + bMusicPlaying);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!bMusicPlaying) {
                    break;
                }
            }
        }

        // Switches mode and turns the speakerphone off only when the mode differs; if it was
        // already MODE_IN_COMMUNICATION the speaker state is left as it was.
        if(audioMode != AudioManager.MODE_IN_COMMUNICATION) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            Log.d(TAG, "audioModeDbg on_setup_audio,audio mode switched from " + audioMode + " to " + mAudioManager.getMode());
            mAudioManager.setSpeakerphoneOn(false);
        }

        // With monitoring on, a connected Bluetooth headset gets SCO started plus a fixed 1 s wait
        // before automatic device handling starts; these sleeps block whichever thread invoked the
        // callback.
        if (mNeedMonitorDevice){
            if (bconnectedBluetooth) {
                mAudioManager.startBluetoothSco();
                try {//等待蓝牙SCO切换
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (null != voipAudioManager) {
                voipAudioManager.start_auto();
            }
        } else {
            Log.i(TAG,"NO NEED TO MONITOR DEVICE");
        }
    }

    static void on_teardown_audio() {
        Log.d(TAG, "on_teardown_audio");
        //等待音乐播放停止后，关闭音频设备监听并恢复之前的音频模式。
        AudioManager am = (AudioManager)mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Checks music before sleeping, so teardown returns at once when nothing is playing;
        // otherwise it waits in 100 ms steps for up to about 2 s.
        for (int sleeptotalTime = 0; sleeptotalTime < 2000; sleeptotalTime += 100) {
            boolean bMusicPlaying = am.isMusicActive();
            Log.d(TAG, "bluetooth isMusicActive " + bMusicPlaying);
            if(!bMusicPlaying) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Automatic device handling and SCO are stopped unconditionally, even if setup ran with
        // monitoring off and never started them.
        if (null != voipAudioManager) {
            voipAudioManager.stop_auto();
        }
        am.stopBluetoothSco();
        am.setBluetoothScoOn(false);
        // Restores the saved mode only when one was saved and it differs from the current mode,
        // then resets oldAudioMode to -1 so the next registration or call captures a fresh value.
        // Saved MODE_NORMAL with current MODE_IN_COMMUNICATION sets MODE_NORMAL back.
        if(-1 != oldAudioMode) {
            int setMode = am.getMode();
            if(oldAudioMode != setMode) {
                am.setMode(oldAudioMode);
                Log.d(TAG, "audioModeDbg,on_teardown_audio. set audio mode:" + oldAudioMode);
            }
            oldAudioMode = -1;
        }
    }

    static void on_set_micro_source(){
        if(mCallback != null)
            mCallback.on_set_micro_source();
    }
    // ===========================native function===================================

    public boolean isInited() {
        // Synchronous; changeSBC uses it to refuse work before initSip's posted task has
        // initialised the stack.
        return JNI_IsInited();
    }

    /**
     * Posted, so the method returns before anything runs; inside the task outbound proxies are
     * cleared and ICE with RTCP enabled before JNI_Init. A failed init is reported only through a
     * toast.
     */
    public void initSip(final String uri) {
        Log.d(TAG, "initSip");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeAllOutboundProxy();
                enableICE(true, true);
                JNI_setUaName(uri);
                if (!JNI_Init(mContext, "")) {
                    Toast.makeText(mContext,
                            "免费电话初始化失败，请联系小宝\r\nFailed to Init Voip\r\nContact Online-service please",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posted like initSip, so it runs after any earlier posted init or registration task rather
     * than racing with it.
     */
    public void destroy() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                JNI_Destroy();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, so a registration still waiting in the Handler
     * queue is not yet visible and this returns -1.
     */
    public int setUserId(String userId) {
        if (!isAccAdded()) {
            Log.d(TAG, "setUserId error( mSipAccId < 0)");
            return -1;
        }
        return JNI_SetUserId(mSipAccId, userId);
    }

    /**
     * Synchronous; the native result replaces mSipAccId even when negative, which makes isAccAdded
     * false again.
     */
    int addAcc(String sipServer, String account, String authId, String password) {
        mSipAccId = JNI_addAcc(sipServer, account, authId, password);

        return mSipAccId;
    }

    /**
     * Posted, so mSipAccId changes later on the main thread; unlike doRegAccount this neither
     * stores the credentials nor posts a failure event.
     */
    void regAcc(final String sipServer, final String sipAccount, final String authAccount, final String pwd) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSipAccId = JNI_RegAcc(sipServer, sipAccount, authAccount, pwd);
            }
        });
    }

    /**
     * The account check runs on the caller's thread; the posted doUnregAccount also clears the
     * SBC, server and credentials.
     */
    public void unregAcc() {
        if (!isAccAdded()) {
            Log.d(TAG, "unregAcc error( mSipAccId < 0)");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                doUnregAccount();
            }
        });
    }

    /**
     * Posted so the change lands in order with other queued account work.
     */
    void modifyAcc(final int accIdx, final String domain) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                JNI_ModifyAcc(accIdx, domain);
            }
        });
    }

    /**
     * 判断是否已经添加账号。
     */
    public boolean isAccAdded() {
        // Any non-negative index counts, including 0.
        return mSipAccId >= 0;
    }

    /**
     * 返回当前配置的sbcServer
     */
    public SBCServer getCurSBCServer() {
        return mCurSBCServer;
    }

    /**
     * 建立注册。
     * @param bRegist 是否注册(续订)
     */
    public void setRegistration(final boolean bRegist) {
        // The account check is inside the task, so it sees mSipAccId after any earlier posted
        // registration or unregistration has run.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAccAdded()) {
                    Log.d(TAG, "setRegistration error( mSipAccId < 0)");
                    return;
                }
                JNI_SetRegistration(mSipAccId, bRegist);
            }
        });
    }

    /**
     * 发起呼叫
     * @param phoneNumber 被呼叫号码
     * @param from 主叫用户名
     * @param domain 附加标识
     * @return 呼叫结果: 非负数 表示 callId, -1 表示 没有成功登陆. -2 表示 由于当前有音频占用,无法发起呼
     */
    public int makeCall(String phoneNumber, String from, String domain) {
        // Checks run in order: no account returns -1, refused audio focus returns -2, then the
        // native call; a negative native result gives focus back and is returned unchanged, so a
        // failed call does not keep focus.
        if (!isAccAdded()) {
            Log.d(TAG, "makeCall error( mSipAccId < 0)");
            return -1;
        }

        boolean success = voipAudioManager.voipRequestAudioFocus();
        if (!success) {
            Log.e(TAG, "voipRequestAudioFocus error");
            return -2;
        }

        int callId = JNI_MakeCall2(mSipAccId, phoneNumber, from, domain);
        if (callId < 0) {
            voipAudioManager.voipAbandonAudioFocus();
        }

        return callId;
    }

    /**
     * These call-control methods forward synchronously to native and return its result; none of
     * them checks isAccAdded or audio focus.
     */
    public boolean answerCall(int callId) {
        return JNI_AnswerCall(callId);
    }

    public boolean rejectCall(int callId, int code) {
        return JNI_RejectCall(callId, code);
    }

    public boolean holdCall(int callId) {
        return JNI_HoldCall(callId);
    }

    public boolean holdCallWithReason(int callId, int hold) {
        return JNI_HoldCallWithReason(callId, hold);
    }

    public boolean unholdCall(int callId) {
        return JNI_UnholdCall(callId);
    }

    public boolean hangupCall(int callId) {
        return JNI_HangupCall(callId);
    }

    public boolean blindXfer(int callId, String SIPDestination) {
        return JNI_BlindXfer(callId, SIPDestination);
    }

    public boolean consultXfer(int heldCallId, int activeCallId) {
        return JNI_ConsultXfer(heldCallId, activeCallId);
    }

    public boolean sendDtmf(int callId, String digits) {
        return JNI_SendDtmf(callId, digits);
    }

    public boolean playFile(int callId, String filePath) {
        return JNI_PlayFile(callId, filePath);
    }

    public String getLocalTel(int callId) {
        return JNI_GetLocalTel(callId);
    }

    public String getRemoteTel(int callId) {
        return JNI_GetRemoteTel(callId);
    }

    public String getPai(int callId) {
        return JNI_GetPai(callId);
    }

    /**
     * Passes mSipAccId even when it is -1, so the result without an account is whatever native
     * returns for that index.
     */
    public int getAccStatusCode() {
        return JNI_GetAccStatusCode(mSipAccId);
    }

    public int getLastCallStatusCode() {
        return JNI_GetLastCallStatusCode(mSipAccId);
    }

    public int getCallState(int callId) {
        return JNI_GetCallState(callId);
    }

    public int getCallRole(int callId) {
        return JNI_GetCallRole(callId);
    }

    public int getAccCount() {
        return JNI_GetAccCount();
    }

    public int getInCallCount() {
        return JNI_GetInCallCount();
    }

    public int confAdjustTxLevel(int confSlot, float level) {
        return JNI_ConfAdjustTxLevel(confSlot, level);
    }

    public int confAdjustRxLevel(int confSlot, float level) {
        return JNI_ConfAdjustRxLevel(confSlot, level);
    }

    /**
     * ICE功能打开或关闭
     * @param bEnable 是否启用ICE
     * @param bEnableRTCP 是否启用RTCP
     */
    public void enableICE(boolean bEnable, boolean bEnableRTCP) {
        // Synchronous, unlike the posted account methods; initSip calls it from inside its own
        // task.
        Log.d(TAG, "enableICE, bEnable " + bEnable + " bEnableRTCP " + bEnableRTCP);
        JNI_EnableICE(bEnable, bEnableRTCP);
    }

    public void setCurrentServerVer(int majorVer, int minorVer) {
        Log.i(TAG, "setCurrentServerVer, mainVer: " + majorVer + ", subVer: " + minorVer);
        JNI_SetCurrentServerVer(majorVer, minorVer);
    }

    public void setCanSendReInvite(boolean canSend) {
        // The native side takes an int, so true maps to 1 and false to 0.
        JNI_setCanSendReInvite(canSend ? 1 : 0);
    }

    public void setCloseCamYuvPath(String path) {
        JNI_setCloseCamYuvPath(path);
    }

    public void ConfVideoConnect(int callId, boolean on) {
        JNI_ConfVideoConnect(callId, on);
    }
    public boolean isSpeakerOn() {
        // Reports on only when the selected device is SPEAKER_PHONE; any other device, including
        // none, counts as off.
        return voipAudioManager.getSelectedAudioDevice() == gzbVoIPAudioManager.AudioDevice.SPEAKER_PHONE;
    }

    @SuppressWarnings("AccessStaticViaInstance")
    public boolean setSpeakerOn(boolean isSpeakerOn) {
        boolean ret;
        if (isSpeakerOn) {
            ret = voipAudioManager.selectAudioDevice(gzbVoIPAudioManager.AudioDevice.SPEAKER_PHONE);
        } else {
            ret = voipAudioManager.selectAudioDevice(gzbVoIPAudioManager.AudioDevice.NONE);
        }
        return ret;
    }

    /**
     * Video methods hand the Surface straight to native on the caller's thread;
     * SetIncomingCallVideoRenderer and the other void methods drop the native boolean result.
     */
    public void SetIncomingCallVideoRenderer(int cid, Surface surface) {
        JNI_SetIncomingCallVideoRenderer(cid, surface);
    }

    public void SetVideoPreviewRenderer(int cid, Surface surface) {
        JNI_SetVideoPreviewRenderer(cid, surface);
    }

    public void LocalVideoSend(int cid, boolean on, Surface surface) {
        JNI_LocalVideoSend(cid, on, surface);
    }

    public boolean RemoteVideoShow(int callId, int videoId, boolean enabled, Surface surface) {
        Log.i(TAG, "RemoteVideoShow, cid: " + callId + ", videoId: " + videoId + ", on: " + enabled);
        return JNI_RemoteVideoShow(callId, videoId, enabled, surface);
    }

    public boolean RemoteSlidesShow(int callId, int videoId, boolean enabled, Surface surface) {
        Log.i(TAG, "RemoteSlidesShow, cid: " + callId + ", videoId: " + videoId + ", on: " + enabled);
        return JNI_RemoteSlidesShow(callId, videoId, enabled, surface);
    }

    public void reinitMediaChannel(int callId, int callState) {
        JNI_reinitMediaChannel(callId, callState);
    }

    public void SwitchCamera(int cameraIndex) {
        JNI_SwitchCamera(cameraIndex);
    }

    /**
     * Account configuration
     */

    public void addOutboundProxy(String proxy) {
        // Synchronous, so a proxy added before initSip's posted task has run is cleared again by
        // the removeAllOutboundProxy call inside that task.
        Log.d(TAG, "addOutboundProxy is called uri " + proxy);
        JNI_AddOutboundProxy(proxy);
    }

    void removeAllOutboundProxy() {
        Log.d(TAG, "removeAllOutboundProxy");
        // Called from initSip's task before JNI_Init, so any proxy added earlier on is removed.
        JNI_RemoveAllOutboundProxy();
    }

    public int GetVoipNetQuality(int callId) {
        return JNI_GetVoipNetQuality(callId);
    }

    /**
     * Static; the caller supplies both holder objects.
     */
    public static void getVideoStatistics(VideoStatistics localVideoStatistics, VideoStatistics remoteVideoStatistics) {
        JNI_GetVideoStatistics(localVideoStatistics, remoteVideoStatistics);
    }


    //动态切换sbc
    public boolean changeSBC(String sbcServer, final String sipServer) {
        // Returns true as soon as detection starts, not when the SBC changes; the outcome arrives
        // later, a failure posting a registration-failed event with 503.
        if (!isAccAdded()) {
            Log.e(TAG,"changeSBC failed, mSipAccId is error, add account first.");
            return false;
        }
        if (!isInited()) {
            Log.e(TAG,"changeSBC failed, sip is not inited.");
            return false;
        }
        Log.i(TAG,"changeSBC, detect SBC first");

        // Detection is given the current SBC and 5, where reconnect passes 3.
        SBCDetectManager.getInstance().detect(sbcServer, mCurSBCServer, 5, new IDetectResult() {
            @Override
            public void onSuccess(final SBCServer sbcServer) {
                // A null result or one with an empty host is dropped silently: no event and no
                // change.
                if (sbcServer != null && !TextUtils.isEmpty(sbcServer.getHost())) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On the main thread, a different SBC is applied, mSipServer updated
                            // and the account moved to sipServer, and only then stored; the same
                            // SBC just refreshes registration.
                            if (!sbcServer.equals(mCurSBCServer) ) {
                                // SBC发生改变，重新设置SBC并修改账号
                                Log.i(TAG, "changeSBC, try to register to " + sbcServer.toString());
                                JNI_SetSBC(sbcServer.getType(), "sip:" + sbcServer.getHost() + ":" + sbcServer.getPort(), sipServer);
                                mSipServer = sipServer;
                                //修改sipAccId中的本地代理服务器地址
                                JNI_ModifyAcc(mSipAccId, sipServer);
                                mCurSBCServer = sbcServer;
                            } else {
                                // SBC未发生变化，只做注册保活
                                Log.i(TAG, "reconnect, SBC is not changed, just keep alive.");
                                // Checked again because a posted unregAcc or register may have
                                // cleared the account between the first check and this task.
                                if (mSipAccId < 0) {//未添加过账号时不做处理
                                    Log.i(TAG, "no sip account added before. do NOTHING");
                                } else {
                                    JNI_SetRegistration(mSipAccId, true);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // 探测失败, 通知上层失败
                Log.e(TAG,"changeSBC detect sbc failed.");
                // Runs on whichever thread delivers the detection result, not the Handler's
                // thread.
                notifyRegFailed(503);
            }
        });
        return true;
    }

    public void register(final String sbcServer, final String sipServer, final String sipAccount, final String authAccount, final String passwd) {
        // One posted task unregisters and clears the old account before storing the new
        // credentials, so reconnect's checks see only the new values.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                doUnregAccount();
                mSipAccount = sipAccount;
                mAuthAccount = authAccount;
                mPassword = passwd;
                reconnect(sbcServer, sipServer);
            }
        });
    }

    /**
     * 先自动获取有效sbc,再进行注册\心跳保活。
     */
    public void reconnect(String sbcServer, final String sipServer) {
        Log.i(TAG, "reconnect, detect SBC first");
        // Empty server arguments end the call without detection and without any failure event.
        if(TextUtils.isEmpty(sbcServer) || TextUtils.isEmpty(sipServer) ) {
            Log.e(TAG, "sbcServer or sipServer is empty");
            return;
        }
        SBCDetectManager.getInstance().detect(sbcServer, mCurSBCServer, 3,new IDetectResult() {
            @Override
            public void onSuccess(final SBCServer sbcServer) {
                // mCurSBCServer is compared on the detection callback thread, before any task is
                // posted.
                if (sbcServer != null && !TextUtils.isEmpty(sbcServer.getHost())) {
                    //SBC与之前不同就重新设置并注册，否则只做保活。
                    if (!sbcServer.equals(mCurSBCServer)) {
                        Log.i(TAG, "reconnect, try to register to " + sbcServer.toString());

                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The SBC address is built as sip:host:port, so host a.b with port
                                // 5060 gives sip:a.b:5060.
                                JNI_SetSBC(sbcServer.getType(), "sip:" + sbcServer.getHost() + ":" + sbcServer.getPort(), sipServer);
                                mCurSBCServer = sbcServer;
                                // A new account is registered only when all three credentials are
                                // non-empty; an existing one is moved to sipServer. With a
                                // credential missing the SBC is still applied and stored, but
                                // nothing registers and no event is posted.
                                if(!TextUtils.isEmpty(mSipAccount) && !TextUtils.isEmpty(mAuthAccount) && !TextUtils.isEmpty(mPassword)) {
                                    if(mSipAccId < 0) {
                                        doRegAccount(sipServer, mSipAccount, mAuthAccount, mPassword);
                                    } else {
                                        JNI_ModifyAcc(mSipAccId, sipServer);
                                    }
                                } else {
                                    Log.e(TAG, "sipAccount or authAccount or passwd is empty");
                                }
                            }
                        });

                    } else {
                        Log.i(TAG, "reconnect, SBC is not changed, just keep alive.");
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Keep-alive path: with no account registration is attempted
                                // without checking the credentials; with one,
                                // setRegistration(true) queues a further task.
                                if (mSipAccId < 0) {
                                    doRegAccount(sipServer, mSipAccount, mAuthAccount, mPassword);
                                } else {
                                    setRegistration(true);
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void onFail() {
                // 探测失败, 通知上层失败
                Log.e(TAG,"reconnect detect sbc failed.");
                notifyRegFailed(503);
            }
        });
    }

    /**
     * 注册账号并保存注册信息，注册失败时通知上层。
     *
     * @param sipServer
     * @param sipAccount
     * @param authAccount
     * @param password
     */
    private void doRegAccount(String sipServer, String sipAccount, String authAccount, String password) {
        // A negative index posts a failure event with 403, yet the credentials and server are
        // stored anyway, so a later reconnect with no account retries with them.
        mSipAccId = JNI_RegAcc(sipServer, sipAccount, authAccount, password);
        if (mSipAccId < 0) {
            notifyRegFailed(403);
        }
        mSipAccount = sipAccount;
        mAuthAccount = authAccount;
        mPassword = password;
        mSipServer = sipServer;
    }


    private void doUnregAccount() {
        // Called even when mSipAccId is already -1, because register runs it unconditionally
        // before every new registration.
        JNI_UnregAcc(mSipAccId);
        mSipAccId = -1;
        // Clearing the SBC makes the next detection result count as a change, so reconnect applies
        // it and registers again.
        mCurSBCServer = null;
        mSipServer = "";
        mSipAccount = "";
        mAuthAccount = "";
        mPassword = "";
    }

    /**
     * 通知上层注册失败
     * @param statusCode
     */
    private void notifyRegFailed(final int statusCode) {
        // These failures go to JMVoIPToolkit.postEvent with a second value of 0, not to
        // mNativePhoneListener.
        RegStateChangeEvent event = new RegStateChangeEvent(statusCode, 0);
        JMVoIPToolkit.instance().postEvent(event);
    }

    /**
     * 测试时使用。
     */
    @Deprecated
    public void testRegister() {
        //测试地址
        String sipServerProduct = "sip.example";
        String sbcServerProduct = "sip:203.0.113.10:5069";

        // Goes through the same posted register flow as real callers.
        register(sbcServerProduct, sipServerProduct, "test_user", "test_user", "PASSWORD_PLACEHOLDER");
    }


    // ===========================native function===================================
    private native boolean JNI_IsInited();

    private native boolean JNI_Init(Context context, String IMEI);

    private native int JNI_SetUserId(int accountId, String userId);

    private native void JNI_Destroy();

    private native int JNI_addAcc(String serverAddress, String account, String authId, String password);

    /**
     * Callers treat a negative return as failure and store any non-negative one as mSipAccId.
     */
    private native int JNI_RegAcc(String serverAddress, String account, String authId, String password);

    @Deprecated
    private native boolean JNI_ModifyAcc(int accountIndex, String serverAddress);

    private native int JNI_UnregAcc(int accountIndex);

    private native int JNI_SetRegistration(int accountIndex, boolean bRegiser);

    private native int JNI_MakeCall(int accountId, String destination);
    /**
     * makeCall passes its domain argument as the last parameter.
     */
    private native int JNI_MakeCall2(int accountId, String destination, String fromUserName, String qsID);

    private native boolean JNI_AnswerCall(int callId);

    private native boolean JNI_RejectCall(int callId, int code);

    private native boolean JNI_HoldCall(int callId);

    private native boolean JNI_HoldCallWithReason(int callId, int hold);

    private native boolean JNI_UnholdCall(int callId);

    private native boolean JNI_HangupCall(int callId);

    private native boolean JNI_BlindXfer(int callId, String SIPDestination);

    private native boolean JNI_ConsultXfer(int heldCallId, int activeCallId);

    private native boolean JNI_SendDtmf(int callId, String digits);

    private native boolean JNI_PlayFile(int callId, String filePath);

    private native String JNI_GetLocalTel(int callId);

    private native String JNI_GetRemoteTel(int callId);

    private native String JNI_GetPai(int callId);

    private native int JNI_GetAccStatusCode(int accountId);

    private native int JNI_GetLastCallStatusCode(int accountId);

    private native int JNI_GetCallState(int callId);

    private native int JNI_GetCallRole(int callId);

    private native int JNI_GetAccCount();

    private native int JNI_GetInCallCount();

    private native int JNI_ConfAdjustTxLevel(int callId, float level);

    private native int JNI_ConfAdjustRxLevel(int callId, float level);

    @SuppressWarnings("SameParameterValue")
    private native boolean JNI_SetVideoPreviewRenderer(int cid, Surface surface);

    private native boolean JNI_SetIncomingCallVideoRenderer(int cid, Surface surface);

    private native void JNI_setUaName(String uri);

    private native void JNI_setCanSendReInvite(int canSendReInvite);

    private native void JNI_setCloseCamYuvPath(String closeCamYuvPath);

    private native boolean JNI_ConfVideoConnect(int callId, boolean on);

    public native static int JNI_GetVoipNetQuality(int callId);

    /**
     * 设置当前连接的服务器版本。
     *
     * @param currentServerVer 主版本号
     * @param svrcnt           子版本号
     */
    private native void JNI_SetCurrentServerVer(int currentServerVer, int svrcnt);

    private native void JNI_EnableICE(boolean bEnable, boolean bEnableRTCP);

    private native void JNI_setSendRebootEvent();

    public native static void JNI_SdcardPath(String path);

    /**
     * who receives the sip:host:port string built by reconnect and changeSBC, and uri the SIP
     * server.
     */
    private native boolean JNI_SetSBC(int type, String who, String uri);

    private native boolean JNI_LocalVideoSend(int cid, boolean on, Surface surface);

    private native boolean JNI_RemoteVideoShow(int cid, int videoId, boolean on, Surface surface);

    private native boolean JNI_RemoteSlidesShow(int cid, int videoId, boolean on, Surface surface);

    private native boolean JNI_SwitchCamera(int num);

    /**
     * Both holder objects come from the caller through getVideoStatistics.
     */
    public native static void JNI_GetVideoStatistics(VideoStatistics localVideoStatistics, VideoStatistics remoteVideoStatistics);

    public native static void JNI_SetWriteLogFile(boolean write);

    public native static void JNI_setSendVideoParam(int maxWidth, int maxHeight, int mindownFrames, int maxSendBW, int minQuality, int maxQuality, int packetSize);

    public native static void JNI_pj_timer_fire(int timerId);

    public native static String JNI_GetCallDump(int callId);

    // For AddOutboundProxy、RemoveAllOutboundProxy
    private native void JNI_AddOutboundProxy(String uri);

    private native void JNI_RemoveAllOutboundProxy();

    private native void JNI_reinitMediaChannel(int callId, int callState);

    // =========================================native function end==========================
}
