/*
 * Wraps a native SIP phone to handle account registration, one current call at a time, and the
 * camera capture and render pipeline for video and slides. Native listener callbacks are switched
 * onto the main thread by runOnMainThread. There they check the callback's cid against
 * mCurrentCall, update that call's state and post CallEvents through JMVoIPToolkit. initialize
 * must run before any other call because it creates the static NativeSipPhone, and shutdown
 * destroys it again. Audio-focus and GSM checks drive a small hold-state machine that works
 * alongside registration results. Video streams reach views through ProxyRenderer objects, so
 * native code keeps one callback per stream while the UI can swap SurfaceViewRenderers freely.
 */
package com.jm.voiptoolkit.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jm.toolkit.Log;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.MusicFocusable;
import com.jm.voiptoolkit.NativeSipPhone;
import com.jm.voiptoolkit.config.VoIPToolkitConfig;
import com.jm.voiptoolkit.entity.CallAction;
import com.jm.voiptoolkit.entity.CallNumber;
import com.jm.voiptoolkit.entity.CallState;
import com.jm.voiptoolkit.entity.HoldState;
import com.jm.voiptoolkit.entity.SharedVideoState;
import com.jm.voiptoolkit.entity.SipPhoneCall;
import com.jm.voiptoolkit.entity.VideoState;
import com.jm.voiptoolkit.event.CallEvents;
import com.jm.voiptoolkit.event.NetworkErrorEvent;
import com.jm.voiptoolkit.event.RegStateChangeEvent;
import com.jm.voiptoolkit.listener.IHeadSetChangedListener;
import com.jm.voiptoolkit.listener.INativePhoneListener;
import com.jm.voiptoolkit.listener.IPreWorkCallback;
import com.jm.voiptoolkit.listener.IVideoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.jmav.Camera1Enumerator;
import org.jmav.CameraEnumerator;
import org.jmav.CameraVideoCapturer;
import org.jmav.EglBase;
import org.jmav.Logging;
import org.jmav.RendererCommon;
import org.jmav.SurfaceTextureHelper;
import org.jmav.VideoCapturer;
import org.jmav.VideoRenderer;
import org.jmav.renderer.SurfaceViewRenderer;

/**
 * Implements MusicFocusable so audio-focus changes can hold, unhold, reject or cancel the current
 * call. Implements IHeadSetChangedListener only to log headset events.
 */
public class SipCallManager implements MusicFocusable, IHeadSetChangedListener {
    private static final String TAG = "SipCallManager";
    /**
     * Static, so every instance shares one native phone. initialize creates it only when it is
     * null, and shutdown destroys it and sets it back to null. Any method that dereferences it
     * must therefore run between those two calls.
     */
    private static NativeSipPhone mNativeSipPhone = null;
    /**
     * Also static: initialize creates it on its own HandlerThread, and shutdown quits that looper
     * and clears the field.
     */
    private static Handler mWorkerHandler = null;
    // context for check network available
    private Context mContext;
    /**
     * Created anew by each registerReceivers call. shutdown unregisters it.
     */
    private GsmBtReceiver mGsmReceiver;
    private TelephonyManager mTelephony;
    /**
     * 当前的会话
     */
    private SipPhoneCall mCurrentCall = null;
    /**
     * Written only by GsmBtReceiver: true while the PHONE_STATE broadcast reports ringing or
     * offhook, false when it reports idle.
     */
    private boolean mIsGSMCall = false;
    /**
     * Holds one or two "host(TLS:port)" entries joined by ';', as built by setServerInfo.
     * register, reconnect and changeSBC pass it to native code together with mDomain.
     */
    private String mSbcServer;
    private String mDomain;
    /**
     * Counts SBC switches after failed registrations. It goes back to 0 on codes 200, 403 and 404,
     * and also once it has reached 3.
     */
    private int mConsecutiveErrors = 0;
    /**
     * True only after a registration callback with code 200 and a nonzero second argument. Every
     * other code except 498 sets it false.
     */
    private boolean mIsSipAccountOnLine = false;
    private boolean mSpeakerMode = false;

    /**
     * Reported by isPreviewMode only while a call exists. handleCallEnd and onHangup set it false.
     */
    private boolean mPreviewMode = false;
    /**
     * Starts false, so the first onGainedAudioFocus always counts. The two focus callbacks act
     * only when this flag actually flips, so repeated gains or losses are ignored.
     */
    private boolean mHasAudioFocus = false;
    /**
     * 等待重新打开/关闭的音视频
     */
    private HoldState mHoldState = HoldState.normal;

    /**
     * Bound to the main looper; runOnMainThread posts here whenever it cannot run a task inline.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Plain list iterated on the main thread for remote video, slides, send-failure and
     * camera-error notifications. It has no duplicate check, so a callback added twice is notified
     * twice.
     */
    private List<IVideoCallback> mVideoCallbacks;

    /**
     * Passed as the max and min bitrates to JNI_setSendVideoParam when capture starts.
     * setSendVideoBitRates changes them, but the new values only reach native code on the next
     * capture start.
     */
    private int mVideoMaxBitRate = 1280;
    private int mVideoMinBitRate = 1024;
    /**
     * Capture size used by the one-argument sendLocalVideo overload. setLocalVideoSize overrides
     * it.
     */
    private int mDefaultVideoWidth = 640;
    private int mDefaultVideoHeight = 480;
    /**
     * Passed unchanged to JNI_setSendVideoParam as the small-stream size.
     */
    private int mSmallVideoWidth = 240;
    private int mSmallVideoHeight = 160;

    /**
     * The capturer, observer and SurfaceTextureHelper are created together in sendLocalVideo and
     * torn down together in stopLocalVideo. A non-null mCapturerObserver is what
     * isLocalVideoSending reports.
     */
    private VideoCapturer mVideoCapturer = null;
    private GzbCapturerObserver mCapturerObserver = null;
    /**
     * Set before a camera switch request and cleared by either switch callback, so a second
     * switchCamera call is refused while one is in flight.
     */
    private boolean isSwitchingCamera;
    private SurfaceTextureHelper mSurfaceTextureHelper = null;

    /**
     * Root EGL context, created once by PrepareVideoEnv. It is handed to SurfaceViewRenderer and
     * shared by the local and remote EglBase instances below.
     */
    private EglBase rootEglBase = null;
    private EglBase.Context renderEGLContext = null;
    private EglBase localEglbase = null;
    private EglBase remoteEglbase = null;
    private EglBase.Context local_egl_context = null;
    private EglBase.Context remote_egl_context = null;

    /**
     * The local proxy has video id 6666 and the slides proxy 8888. Remote proxies are keyed by the
     * ssrc/video id given to showRemoteVideo. The map is concurrent because renderer callbacks can
     * touch these objects off the main thread.
     */
    private ProxyRenderer localProxyRenderer = null;
    private ProxyRenderer slidesProxyRenderer = null;
    private Map<Integer, ProxyRenderer> remoteProxyRenderMap = new ConcurrentHashMap<>();
    /**
     * Controls mirroring of the local preview and the rotation math in GzbCapturerObserver. It
     * resets to true whenever a new local proxy is created and is updated after each successful
     * camera switch.
     */
    private boolean usingFrontCamera = true;
    /**
     * Each entry gets preWork when a 498 registration callback arrives with err 1, and preAccept
     * just before answering.
     */
    private List<IPreWorkCallback> mPreWorkCallbacks;
    /**
     * Partial wake lock, so the CPU stays on while the screen may stay off. It is acquired with a
     * 60 s timeout for incoming-call preparation and released early when the matching 498/0
     * callback arrives.
     */
    private PowerManager.WakeLock mIncomingCallWakeLock = null;

    /**
     * Keeps the application context so the manager never holds an Activity. Only system services
     * and empty lists are set up here; the native phone and listeners need a later initialize
     * call.
     */
    public SipCallManager(Context context) {
        mContext = context.getApplicationContext();
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mIncomingCallWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "incomingCallWakeLock");
        mVideoCallbacks = new ArrayList<>();
        mPreWorkCallbacks = new ArrayList<>();
        mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Reaches only an observer that already exists. sendLocalVideo creates a fresh observer with
     * rotation -1 and stopLocalVideo drops it, so call this again after each capture start.
     */
    public void setWindowRotation(int windowRotation) {
        if (mCapturerObserver != null)
            mCapturerObserver.setWindowRotation(windowRotation);
    }

    /**
     * Listens only for the PHONE_STATE action. If registration throws, the error is logged and
     * mGsmReceiver still refers to the unregistered receiver.
     */
    private void registerReceivers() {
        Log.i(TAG, "register gsm receiver");
        try {
            mGsmReceiver = new GsmBtReceiver();
            IntentFilter locFilter = new IntentFilter();
            locFilter.addAction("android.intent.action.PHONE_STATE");
            mContext.registerReceiver(mGsmReceiver, locFilter);
        } catch (Exception e) {
            Log.e(TAG, "can not register gsm reciever");
        }
    }

    /**
     * Static pass-through to native code; it works without an instance being initialized.
     */
    public void setMonitorDevice(boolean monitor) {
        Log.i(TAG, "setMonitorDevice:" + monitor);
        NativeSipPhone.setMonitorDevice(monitor);
    }

    /**
     * Picks the server list by which host and port pairs are usable: both, only the primary, or
     * only the backup. If neither pair is usable, mSbcServer keeps its previous value, but mDomain
     * is still overwritten.
     */
    public void setServerInfo(String sbcHost, int sbcPort, String sbcBackupHost, int sbcBackupPort,
                              String domain) {
        if (!TextUtils.isEmpty(sbcHost) && sbcPort > 0 && !TextUtils.isEmpty(sbcBackupHost)
                && sbcBackupPort > 0) {
            // For example, ("sbc1", 5061, "sbc2", 5062) gives "sbc1(TLS:5061);sbc2(TLS:5062)".
            // Locale.US keeps the port digits ASCII regardless of device locale.
            mSbcServer = String.format(Locale.US, "%s(TLS:%d);%s(TLS:%d)", sbcHost, sbcPort,
                    sbcBackupHost, sbcBackupPort);
        } else if (!TextUtils.isEmpty(sbcHost) && sbcPort > 0) {
            mSbcServer = String.format(Locale.US, "%s(TLS:%d)", sbcHost, sbcPort);
        } else if (!TextUtils.isEmpty(sbcBackupHost) && sbcBackupPort > 0) {
            mSbcServer = String.format(Locale.US, "%s(TLS:%d)", sbcBackupHost, sbcBackupPort);
        } else {
            Log.e(TAG, "server info invalid.");
        }
        mDomain = domain;
    }

    /**
     * Returns whatever int the native setUserId reports.
     */
    public int setUserId(String sipAccount){
        return mNativeSipPhone.setUserId(sipAccount);
    }

    /**
     * Uses the stored mSbcServer and mDomain, so setServerInfo should run first. The account
     * string fills two native argument positions.
     */
    public void register(String sipAccount, String sipPwd) {
        mNativeSipPhone.register(mSbcServer, mDomain, sipAccount, sipAccount, sipPwd);
    }
    
    /**
     * Reuses the same stored server list and domain as register.
     */
    public void reconnect() {
        mNativeSipPhone.reconnect(mSbcServer, mDomain);
    }

    /**
     * Asks native code to (re)send registration. The retry paths in onRegStateChanged make the
     * same call.
     */
    public void keepAlive() {
        mNativeSipPhone.setRegistration(true);
    }

    /**
     * Skipped when the native stack reports it is not initialized, so calling it early or twice
     * has no native effect.
     */
    public void unregister() {
        if (mNativeSipPhone.isInited())
            mNativeSipPhone.unregAcc();
    }

    /**
     * Order matters: the account is unregistered before the native phone is destroyed. The static
     * phone is nulled last so a later initialize builds a fresh one.
     */
    public void shutdown() {
        Log.i(TAG, "shutdown");
        try {
            unregister();
            // An IllegalArgumentException here, for example when the receiver was never
            // registered, is caught so the remaining teardown still runs.
            mContext.unregisterReceiver(mGsmReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "");
        }
        if(null != mWorkerHandler) {
            Log.i(TAG, "mWorkerHandler quitSafely");
            // quitSafely lets messages already due run before the looper stops. The field is
            // cleared so the next initialize starts a new thread.
            mWorkerHandler.getLooper().quitSafely();
            mWorkerHandler = null;
        }
        mNativeSipPhone.destroy();
        mNativeSipPhone = null;
    }

    /**
     * Creates native objects only when the static fields are null, so a repeated call reuses them.
     * It does, however, register another GSM receiver and replace the phone listener on every
     * call.
     */
    public void initialize(VoIPToolkitConfig config) {
        if (mNativeSipPhone == null) {
            mNativeSipPhone = new NativeSipPhone(mContext);
            mNativeSipPhone.initSip(config.getResource());
            if (config.isEnableVideo()){
                // The hard-coded version string is parsed by setCurrentEimServerVer: "2.10.10"
                // sends (2, 10) and "2.1.10" sends (2, 1).
                setCurrentEimServerVer("2.10.10");
            } else {
                setCurrentEimServerVer("2.1.10");
            }
        }
        if (mWorkerHandler == null) {
            HandlerThread workerHandlerThread = new HandlerThread("SipCallManager Handler thread");
            workerHandlerThread.start();
            mWorkerHandler = new Handler(workerHandlerThread.getLooper());
        }

        // Runs after the native phone exists because PrepareVideoEnv and setAudioFocusCb both rely
        // on native state. The EGL contexts are prepared here before any view is bound.
        registerReceivers();
        PrepareVideoEnv();
        mNativeSipPhone.setAudioFocusCb(this);

        // Native code calls these methods on its own threads. Every callback except
        // onRegStateChanged moves to the main thread before reading or changing mCurrentCall.
        mNativeSipPhone.setPhoneListener(new INativePhoneListener() {

            @Override
            public void onRegStateChanged(int code, int err) {
                Log.d(TAG, "*** SIP_REG_CODE: " + code + ", expiration: " + err);
                // Code 498 is handled on its own and is never posted as an event. err 1 takes the
                // wake lock if it is not held and then runs preWork on each callback; err 0
                // releases a held lock.
                if (code == 498) {
                    if (null != mIncomingCallWakeLock) {
                        if (err == 1 && !mIncomingCallWakeLock.isHeld()) {
                            // 60 * 1000L is 60000 ms, after which the system releases the lock
                            // even if no 498/0 callback arrives.
                            mIncomingCallWakeLock.acquire(60 * 1000L);
                            Log.d(TAG, "acquire WakeLock for incoming call");
                        } else if (err == 0 && mIncomingCallWakeLock.isHeld()) {
                            mIncomingCallWakeLock.release();
                            Log.d(TAG, "release WakeLock for incoming call");
                        }
                        if (err == 1 && !mPreWorkCallbacks.isEmpty()){
                            for (IPreWorkCallback callback : mPreWorkCallbacks){
                                callback.preWork();
                            }
                        }
                    }
                } else {
                    // Only 200 with a nonzero err marks the account online. During a call it also
                    // schedules a recheck of a pending hold 500 ms later on the main thread.
                    if (code == 200 && err != 0) {
                        mIsSipAccountOnLine = true;
                        if (mCurrentCall != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 网络推送来时，需要同时等待网络和sip，两个条件如果有一个不符合会重新进入这个状态
                                    if (mHoldState == HoldState.wait_to_hold) {
                                        // The hold goes out only while the state is still
                                        // wait_to_hold, the network is up and getHoldReason
                                        // reports GSMTALKING; otherwise the state is left for the
                                        // next callback or focus change.
                                        int reason = getHoldReason();
                                        if (isNetworkConnected(mContext) && reason == NativeSipPhone.HoldCallReason.GSMTALKING) {
                                            holdCallWithReason(reason);
                                            mHoldState = HoldState.holding;
                                        }
                                    }
                                }
                            }, 500L);
                        }
                    } else {
                        mIsSipAccountOnLine = false;
                    }
                    // Code 499 is never posted itself. With a network it asks native code to
                    // register again; without one it posts a RegStateChangeEvent(503, 0) in its
                    // place.
                    if (code == 499) {
                        if (isNetworkConnected(mContext)) {
                            mNativeSipPhone.setRegistration(true);
                        } else {
                            Log.d(TAG, "network is NOT connected ,register sip later");
                            RegStateChangeEvent event = new RegStateChangeEvent(503, 0);
                            JMVoIPToolkit.instance().postEvent(event);
                        }
                    } else {
                        // These three codes reset the error counter. Every other code goes through
                        // the retry ladder below before being posted.
                        if (code == 200 || code == 403 || code == 404) {
                            mConsecutiveErrors = 0;
                            Log.d(TAG, "onRegStateChanged: " + code);
                        } else {
                            Log.e(TAG, "mConsecutiveErrors: " + mConsecutiveErrors);
                            // Retry ladder: at 3 errors the counter just resets; during a call,
                            // registration is retried after 5 s; otherwise, with a network, the
                            // next SBC is tried and counted; offline, registration is turned off.
                            // For example, four failures with no call and a network give counts 1,
                            // 2, 3, then a reset to 0 with no switch.
                            if (mConsecutiveErrors >= 3) {
                                mConsecutiveErrors = 0;
                            } else if (mCurrentCall != null) {
                                // 注册过程中不断更换服务器
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mNativeSipPhone.setRegistration(true);
                                    }
                                }, 5 * 1000L);
                            } else if (isNetworkConnected(mContext)) {
                                mNativeSipPhone.changeSBC(mSbcServer, mDomain);
                                ++mConsecutiveErrors;
                            } else {
                                mNativeSipPhone.setRegistration(false);
                            }
                        }
                        // Posted for every code that reaches this branch, meaning every code
                        // except 498 and 499, after any retry has been scheduled.
                        RegStateChangeEvent event = new RegStateChangeEvent(code, err);
                        JMVoIPToolkit.instance().postEvent(event);
                    }
                }
            }

            @Override
            public void onIncomingCall(final int cid) {
                Log.d(TAG, "onIncomingCall, cid: " + cid);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handleIncomingCall(cid))
                            return;

                        // From the remote URI parsed by getCallNum, for example "1001" from
                        // "sip:1001@host".
                        Log.i(TAG, "onIncomingCall, post IncomingCallEvent, from str:" + mCurrentCall.getFrStr());
                        CallEvents.IncomingCallEvent incomingCallEvent = new CallEvents.IncomingCallEvent(mCurrentCall,mCurrentCall.getFrStr());
                        JMVoIPToolkit.instance().postEvent(incomingCallEvent);
                    }
                });
            }

            @Override
            public void onIncomingCallWithExt(final int cid, final String ext) {
                Log.d(TAG, "onIncomingCallWithExt ext: " + ext + ", cid: " + cid);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        if (handleIncomingCall(cid)) {
                            Log.e(TAG, "onIncomingCallWithExt, rejected");
                            return;
                        }

                        //回调 CallState.INCOMING 通知应用层将呼入交由应用层控制
                        Log.i(TAG, "onIncomingCallWithExt, callback ICallCallback.onCallState with [CallState.INCOMING], [ext: " + ext + "].");
                        CallEvents.IncomingCallEvent incomingCallEvent;
                        // "meet" is tested before "cid", so an ext that contains both is reported
                        // as a meeting call with call type 1.
                        if (ext != null && ext.contains("meet")) {
                            mCurrentCall.setCallType(1);
                            // For example, ext "meet=778,x=1" gives "778".
                            String meetValue = getExtValue(ext, ",", "meet");
                            incomingCallEvent = new CallEvents.IncomingCallEvent(mCurrentCall,mCurrentCall.getFrStr(),"meet",meetValue);
                            mCurrentCall.setConfSerialNumber(incomingCallEvent.getConfSerialNumber());
                            JMVoIPToolkit.instance().postEvent(incomingCallEvent);
                        } else if (ext != null && ext.contains("cid")) {
                            mCurrentCall.setCallType(0);
                            String callId = getExtValue(ext, ",", "cid");
                            String cdrId = getExtValue(ext, ",", "cdrid");
                            String callTypeTag = getExtValue(ext, ",", "calltypetag");
                            mCurrentCall.setCallId(callId);
                            mCurrentCall.setYjhs(!TextUtils.isEmpty(callTypeTag) && "CT_TAG_YJHS".equals(callTypeTag));
                            mCurrentCall.setCdrId(cdrId);
                            incomingCallEvent = new CallEvents.IncomingCallEvent(mCurrentCall,mCurrentCall.getFrStr(),"cid",callId);
                            JMVoIPToolkit.instance().postEvent(incomingCallEvent);
                        } else {
                            // Already on the main thread, so this runs inline. handleIncomingCall
                            // finds the call already current with the same cid and does not
                            // rebuild it, and the plain IncomingCallEvent is then posted.
                            onIncomingCall(cid);
                        }
                    }
                });
            }

            @Override
            public void onCallOut(int cid) {
                Log.d(TAG, "onCallOut cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // This cid guard recurs in most callbacks: an event for a call that is not
                        // the current one, or that arrives after the call was cleared, is silently
                        // ignored.
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            mCurrentCall.setCallState(CallState.CALLING);
                            Log.i(TAG, "onCallOut, post CallingOutEvent");
                            CallEvents.CallingOutEvent callingOutEvent = new CallEvents.CallingOutEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(callingOutEvent);
                        }
                    }
                });
            }

            @Override
            public void onCalleeRinging(int cid) {
                Log.d(TAG, "onCalleeRinging cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            mCurrentCall.setCallState(CallState.EARLY);
                            // Outgoing calls get their ring start time here, while incoming calls
                            // get it in handleIncomingCall.
                            mCurrentCall.setStartRingTime(System.currentTimeMillis());
                            Log.i(TAG, "start ring time:" + mCurrentCall.getStartRingTime());
                            Log.i(TAG, "onCalleeRinging, post CalleeRingingEvent");
                            CallEvents.CalleeRingingEvent calleeRingingEvent = new CallEvents.CalleeRingingEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(calleeRingingEvent);
                        }
                    }
                });
            }

            @Override
            public void onCalleeRejected(int cid) {
                Log.d(TAG, "onCalleeRejected cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            // The action is set before handleCallEnd, which stamps the end time,
                            // posts BUSY_HERE and clears mCurrentCall.
                            mCurrentCall.setCallAction(CallAction.TYPE_REJECT_BY_CALLEE);
                            Log.d(TAG, "onCalleeRejected cid:" + cid + ", post CallDisconnectedEvent with [CallState.BUSY_HERE]");
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.BUSY_HERE);
                            handleCallEnd(disconnectedEvent);
                        }
                    }

                });
            }

            @Override
            public void onCallerRequestTerminated(int cid) {
                Log.d(TAG, "onCallerRequestTerminated cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            mCurrentCall.setCallAction(CallAction.TYPE_CALL_CANCEL);
                            Log.d(TAG, "onCallerRequestTerminated cid:" + cid + " post CallDisconnectedEvent with [CallState.REQUEST_TERMINATED]");
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.REQUEST_TERMINATED);
                            handleCallEnd(disconnectedEvent);
                        }
                    }

                });

            }

            @Override
            public void onCallerRequestTerminatedExt(final int cid, final String ext) {
                Log.d(TAG, "onCallerRequestTerminatedExt cid:" + cid + ", ext: " + ext);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ext != null && ext.contains("cause")) {
                            int cause = -1;
                            try {
                                String causeStr = getExtValue(ext, ";", "cause");
                                cause = Integer.parseInt(causeStr);
                            } catch (Exception e) {
                                Log.e(TAG, "#NumberFormatException", e);
                            }
                            Log.i(TAG, "cause code: " + cause);
                            // Only cause 602 is reported as TYPE_ANSWER_BY_OTHER_DEVICE with the
                            // cause attached. Every other value falls through to
                            // onCallerRequestTerminated.
                            if (cause == 602) {
                                if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                                    mCurrentCall.setCallAction(CallAction.TYPE_ANSWER_BY_OTHER_DEVICE);
                                    Log.i(TAG, "onCallerRequestTerminatedExt, post CallDisconnectedEvent with [CallState.REQUEST_TERMINATED], ext:[" + ext + "].");
                                    CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,
                                            CallState.REQUEST_TERMINATED, cause,"");
                                    handleCallEnd(disconnectedEvent);
                                }
                            } else {
                                // Runs inline on the main thread, so the call is cancelled in the
                                // same pass.
                                onCallerRequestTerminated(cid);
                            }
                        } else {
                            onCallerRequestTerminated(cid);
                        }
                    }
                });
            }

            @Override
            public void onCallerRequestTimeout(int cid) {
                Log.d(TAG, "onCallerRequestTimeout cid: " + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            // Direction 0 is set for incoming calls in handleIncomingCall, and 1
                            // for outgoing calls in makeCallWithHeader. A timeout therefore counts
                            // as missed when incoming and as cancelled when outgoing.
                            if (mCurrentCall.getCallDirection() == 0) {
                                mCurrentCall.setCallAction(CallAction.TYPE_CALL_MISS);
                            } else {
                                mCurrentCall.setCallAction(CallAction.TYPE_CALL_CANCEL);
                            }
                            Log.i(TAG, "onCallerRequestTimeout, post CallDisconnectedEvent with [CallState.REQUEST_TIMEOUT].");
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.REQUEST_TIMEOUT);
                            handleCallEnd(disconnectedEvent);
                        }
                    }
                });
            }

            @Override
            public void onCalleeTemporarilyUnavailable(int cid) {
                Log.d(TAG, "onCalleeTemporarilyUnavailable cid: " + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            mCurrentCall.setCallAction(CallAction.TYPE_CALL_CANCEL);
                            Log.i(TAG, "onCalleeTemporarilyUnavailable, post CallDisconnectedEvent with [CallState.TEMPORARILY_UNAVAILABLE].");
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.TEMPORARILY_UNAVAILABLE);
                            handleCallEnd(disconnectedEvent);
                        }
                    }
                });
            }

            @Override
            public void onCallConnected(int cid) {
                Log.d(TAG, "onCallConnected cid: " + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            Log.d(TAG, "onCallConnected from " + mCurrentCall.getFrStr() + " to " + mCurrentCall.getToStr()
                                    + " CallRole: " + mCurrentCall.getCallDirection() + " post CallConnectedEvent");
                            mCurrentCall.setCallAction(CallAction.TYPE_CALL_ANSWER);
                            mCurrentCall.setCallState(CallState.CONFIRMED);
                            mCurrentCall.setConnectedTime(System.currentTimeMillis());

                            CallEvents.CallConnectedEvent connectedEvent = new CallEvents.CallConnectedEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(connectedEvent);
                        }
                    }
                });
            }

            @Override
            public void onCallConnectedWithExt(final int cid, final String ext) {
                Log.d(TAG, "onCallConnectedWithExt, ext: " + ext + ", cid: " + cid);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ext != null && (ext.contains("meet") || ext.contains("cid"))) {
                            if (mCurrentCall != null) {
                                Log.d(TAG, "onCallConnectedWithExt from: " + mCurrentCall.getFrStr() + ", to: " + mCurrentCall.getToStr()
                                        + ", CallRole: " + mCurrentCall.getCallDirection() + ", post CallConnectedEvent");
                                mCurrentCall.setCallAction(CallAction.TYPE_CALL_ANSWER);
                                mCurrentCall.setCallState(CallState.CONFIRMED);
                                mCurrentCall.setConnectedTime(System.currentTimeMillis());
                                CallEvents.CallConnectedEvent connectedEvent = new CallEvents.CallConnectedEvent(mCurrentCall);
                                // Both keys may be present. The meet block runs second, so call
                                // type 1 wins while the cid details are still stored and attached.
                                if (ext.contains("cid")) {
                                    mCurrentCall.setCallType(0);
                                    String callId = getExtValue(ext, ",", "cid");
                                    String cdrId = getExtValue(ext, ",", "cdrid");
                                    String callTypeTag = getExtValue(ext, ",", "calltypetag");
                                    mCurrentCall.setCallId(callId);
                                    mCurrentCall.setYjhs(!TextUtils.isEmpty(callTypeTag) && "CT_TAG_YJHS".equals(callTypeTag));
                                    mCurrentCall.setCdrId(cdrId);
                                    connectedEvent.setExtInfo("cid",callId);
                                }
                                if (ext.contains("meet")) {
                                    mCurrentCall.setCallType(1);
                                    String meetValue = getExtValue(ext, ",", "meet");
                                    connectedEvent.setExtInfo("meet",meetValue);
                                }
                                JMVoIPToolkit.instance().postEvent(connectedEvent);
                            }
                        } else {
                            // An ext with neither key gets the cid-checked plain path.
                            onCallConnected(cid);
                        }
                    }
                });
            }

            @Override
            public void onCallEnd(int cid) {
                Log.d(TAG, "onCallEnd cid: " + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            Log.i(TAG, "onCallEnd, post CallDisconnectedEvent");
                            // A call that already has an action, such as TYPE_CALL_ANSWER from
                            // connect or cancel from hangupCall, keeps it. Only a call ending with
                            // none is recorded as missed.
                            if (mCurrentCall.getCallAction() == null) {
                                mCurrentCall.setCallAction(CallAction.TYPE_CALL_MISS);
                            }
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.DISCONNECTED);
                            handleCallEnd(disconnectedEvent);
                        }
                    }
                });
            }

            @Override
            public void onCallDisconnect(int cid, int code) {
                Log.d(TAG, "onCallDisconnect cid: " + cid + ", code: " + code);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            if (mCurrentCall.getCallAction() == null) {
                                mCurrentCall.setCallAction(CallAction.TYPE_CALL_MISS);
                            }

                            Log.i(TAG, "onCallDisconnect, post CallDisconnectedEvent, code:[" + code + "].");
                            CallEvents.CallDisconnectedEvent disconnectedEvent = new CallEvents.CallDisconnectedEvent(mCurrentCall,
                                    CallState.DISCONNECTED, code,"");
                            handleCallEnd(disconnectedEvent);
                        }
                    }

                });
            }

            @Override
            public void onAnswerFail(int cid, int reason) {
                Log.e(TAG, "onAnswerFail, cid:" + cid + ", code:" + reason);
                final int tmpCid = cid;
                final int tmpReason = reason;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            hangupCall(tmpCid);
                            Log.i(TAG, "onAnswerFail, post AnswerFailEvent");
                            CallEvents.AnswerFailEvent answerFailEvent = new CallEvents.AnswerFailEvent(mCurrentCall,tmpReason);
                            JMVoIPToolkit.instance().postEvent(answerFailEvent);
                        }
                    }
                });
            }

            @Override
            public void onHangup(int cid) {
                Log.i(TAG, "onHangup, cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            Log.i(TAG, "onHangup, post HangupEvent");
                            CallEvents.HangupEvent hangupEvent = new CallEvents.HangupEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(hangupEvent);
                            setPreviewMode(false);
                        }
                    }
                });

            }
            
            @Override
            public void onHolding(int cid) {
                Log.i(TAG, "onHolding, cid:" + cid);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            if (mHoldState == HoldState.wait_to_unhold) {
                                unholdCall();
                                mHoldState = HoldState.normal;
                            } else {
                                mHoldState = HoldState.hold;
                            }
                            Log.i(TAG, "onHolding, post HoldingEvent");
                            CallEvents.HoldingEvent holdingEvent = new CallEvents.HoldingEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(holdingEvent);
                        }
                    }
                });
            }

            @Override
            public void onHangupFail(int cid, int reason) {
                Log.i(TAG, "onHangupFail, cid:" + cid + ", code:" + reason);
                final int tmpCid = cid;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCall != null && mCurrentCall.getCid() == tmpCid) {
                            mCurrentCall.setCallState(CallState.IDLE);
                            Log.i(TAG, "onHangupFail, post onHangupFail.");
                            CallEvents.HangupFailEvent hangupFailEvent = new CallEvents.HangupFailEvent(mCurrentCall);
                            JMVoIPToolkit.instance().postEvent(hangupFailEvent);
                            mCurrentCall = null;
                        }
                    }
                });
            }

            @Override
            public void onRemoteVideo(final int cid, final int vid, final int on, final int width, final int height) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onRemoteVideo, videoID:" + vid + " on:" + on);
                        for (IVideoCallback callback : mVideoCallbacks) {
                            if (on == 0){
                                callback.onRemoteVideoStop();
                            } else {
                                callback.onRemoteVideoStart();
                            }
                            callback.onVideoSizeChanged(width, height);
                        }
                        if (mCurrentCall != null && mCurrentCall.getCid() == cid)
                            mCurrentCall.setVideoState(on == 0 ? VideoState.VIDEO_STOP : VideoState.VIDEO_START);
                    }
                });
            }

            @Override
            public void onRemoteSlides(final int cid, final int vid, final int on,int slidesWidth, int slidesHeight) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onRemoteVideo, videoID:" + vid + " on:" + on);
                        for (IVideoCallback callback : mVideoCallbacks) {
                            if (on == 0){
                                callback.onRemoteSlidesStop();
                            } else {
                                callback.onRemoteSlidesStart();
                            }
                            callback.onVideoSizeChanged(slidesWidth, slidesHeight);
                        }
                        if (mCurrentCall != null && mCurrentCall.getCid() == cid)
                            mCurrentCall.setSharedVideoState(on == 0 ? SharedVideoState.SLIDES_STOP : SharedVideoState.SLIDES_START);
                    }
                });
            }

            @Override
            public void onVideoSendFail(final int cid, final int errorCode) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IVideoCallback callback : mVideoCallbacks) {
                            callback.onVideoSendFailed(cid, errorCode);
                        }
                    }
                });
            }

            @Override
            public void onNetworkError(final int streamType) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG,"onNetworkError, stream type:"+ streamType);
                        NetworkErrorEvent event = new NetworkErrorEvent();
                        event.setStreamType(streamType);
                        JMVoIPToolkit.instance().postEvent(event);
                    }
                });
            }
        });
    }

    /**
     * Returns true when the call was rejected and false when cid is now the current call. The
     * reject reasons passed on are 4 when a GSM call is active and 3 when another SIP call is
     * current.
     */
    private boolean handleIncomingCall(int cid) {
        // The remote URI becomes the "from" number and the local URI the "to" number, the reverse
        // of makeCallWithHeader.
        String frStr = getRemoteTel(cid);
        String userName = getCallNum(frStr);
        String localFr = getLocalTel(cid);
        String localUsername = getCallNum(localFr);
        String paiStr = getPai(cid);
        String paiNum = getCallNum(paiStr);
        Log.d(TAG, "callLocalNum:" + localUsername + ", callRemoteNum:" + userName);

        // 如果有其它通话则拒绝
        if (mCurrentCall == null) {
            // The hold state is reset only for a call that becomes the current one.
            mHoldState = HoldState.normal;
            mCurrentCall = new SipPhoneCall(cid);
            mCurrentCall.setCallState(CallState.INCOMING);
            mCurrentCall.setFrStr(userName);
            mCurrentCall.setToStr(localUsername);
            mCurrentCall.setPai(paiNum);
            mCurrentCall.setCallDirection(0);
            mCurrentCall.setStartTime(System.currentTimeMillis());
            mCurrentCall.setStartRingTime(System.currentTimeMillis());

            CallNumber callNumber = new CallNumber();
            callNumber.setCallNumber(userName);
            callNumber.setUserName(userName);
            mCurrentCall.setCallNumberExtInfo(callNumber);
        }
        // The current call is created before this GSM check, so a first incoming call rejected for
        // GSM still remains mCurrentCall afterwards.
        if (isGsmCallTalking()) {
            Log.i(TAG, "isGSMInCall rejectCall incoming call");
            rejectCall(cid, 4);
            return true;
        } else if (mCurrentCall != null && mCurrentCall.getCid() != cid) {
            Log.i(TAG, "rejectCall other incoming call mCurrentCall.getCid " + mCurrentCall.getCid() + " cid " + cid);
            rejectCall(cid, 3);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order: speaker off, end time and IDLE stamped, event posted, then teardown. The event is
     * posted before mCurrentCall is cleared. Because the call is already null when stopLocalVideo
     * runs, that method skips the native LocalVideoSend stop and only releases camera and view
     * resources.
     */
    private void handleCallEnd(CallEvents.CallBaseEvent disconnectedEvent) {
        setSpeakerMode(false);
        if(disconnectedEvent.getCall() != null) {
            disconnectedEvent.getCall().setEndTime(System.currentTimeMillis());
            disconnectedEvent.getCall().setCallState(CallState.IDLE);
        }
        JMVoIPToolkit.instance().postEvent(disconnectedEvent);
        setPreviewMode(false);
        if(mCurrentCall != null && mCurrentCall.getRecorder() != null){
            mCurrentCall.getRecorder().release(true);
        }
        mCurrentCall = null;
        // Releases each remote view and empties the map, so isRemoteVideoSending reports false
        // until showRemoteVideo runs again.
        for (ProxyRenderer pr : remoteProxyRenderMap.values()) {
            if (pr.getRender() != null) {
                pr.getRender().release();
            }
        }
        remoteProxyRenderMap.clear();
        unbindSlidesVideoView();
        // With show false and no view, this clears slidesProxyRenderer. The native slides call is
        // skipped because mCurrentCall is already null.
        showRemoteSlides(0, false, (SurfaceViewRenderer) null);
        stopLocalVideo();
    }

    /**
     * Returns the second '='-part of the first piece that contains key as a substring, or "" when
     * nothing matches. For example, "cid=12,cdrid=34" with key "cid" gives "12", and "a=b=c" would
     * give "b". splitStr is used as a regex; "," and ";" match literally.
     */
    private String getExtValue(String ext, String splitStr, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ext)) {
            return "";
        }
        String[] array = ext.split(splitStr);
        if (array == null || array.length == 0) {
            return "";
        }
        String value = "";
        for (int i = 0; i < array.length; i++) {
            if (array[i].contains(key)) {
                String[] valueArr = array[i].split("=");
                if (valueArr.length > 1) {
                    value = valueArr[1];
                    return value;
                }
            }
        }
        return value;
    }

    public boolean isSipAccountOnline() {
        return mIsSipAccountOnLine;
    }

    public boolean isAccAdded() {
        return mNativeSipPhone.isAccAdded();
    }

    public boolean isBusy() {
        return mCurrentCall != null;
    }

    /**
     * Both ringing and offhook count as busy. An exception from the telephony service is treated
     * as no GSM call.
     */
    public boolean isGsmCallTalking() {
        boolean busy = false;
        try {
            busy = mTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            // treated as no GSM call
        }
        return busy;
    }

    /**
     * Returns GSMTALKING while the phone is busy. Otherwise it reads the state a second time and
     * returns AUDIOBUSY only when that state is neither ringing nor offhook, so a call that starts
     * between the two reads still counts as GSMTALKING.
     */
    private int getHoldReason() {
        int reason = NativeSipPhone.HoldCallReason.GSMTALKING;
        if (!isGsmCallTalking()) {
            int state = mTelephony.getCallState();
            if (state != TelephonyManager.CALL_STATE_RINGING && state != TelephonyManager.CALL_STATE_OFFHOOK) {
                // when initializing, state = CALL_STATE_IDLE
                reason = NativeSipPhone.HoldCallReason.AUDIOBUSY;
            }
        }
        return reason;
    }

    /**
     * Hangs up natively and clears the call without handleCallEnd, so no disconnect event is
     * posted from here.
     */
    public void onLogOut() {
        Log.d(TAG, "onLogOut");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCall != null && mCurrentCall.getCid() != -1) {
                    hangupCall(mCurrentCall.getCid());
                    mCurrentCall = null;
                }
            }
        });
    }

    /**
     * No duplicate check: a callback added twice is notified twice and needs two removals, because
     * remove drops only the first match.
     */
    public void addVideoCallback(IVideoCallback callback) {
        if (callback != null) {
            Log.i(TAG, "addVideoCallback ## " + callback.getClassName());
        }
        mVideoCallbacks.add(callback);
    }

    public void removeVideoCallback(IVideoCallback callback) {
        if (callback != null) {
            Log.i(TAG, "removeVideoCallback ## " + callback.getClassName());
        }
        mVideoCallbacks.remove(callback);
    }
    
    /**
     * Same list rules as the video callbacks: duplicates are kept and each entry runs on every
     * trigger.
     */
    public void addPreWorkCallback(IPreWorkCallback callback) {
        if (callback != null) {
            Log.i(TAG, "addVideoCallback ## " + callback.getClassName());
        }
        mPreWorkCallbacks.add(callback);
    }

    public void removePreWorkCallback(IPreWorkCallback callback) {
        if (callback != null) {
            Log.i(TAG, "removeVideoCallback ## " + callback.getClassName());
        }
        mPreWorkCallbacks.remove(callback);
    }

    /**
     * 重新初始化媒体通道
     *
     * @param type 新的网络类型
     */
    public boolean reInitMediaStreamChannel(int type) {
        boolean retVal = false;
        if (mCurrentCall != null && mCurrentCall.getCid() != -1 && mCurrentCall.getCallState() == CallState.CONFIRMED) {
            if (!isSipAccountOnline()) {
                Log.e(TAG, "reInitMediaStreamChannel:sip is offline");
            } else {
                Log.i(TAG, "reinitMediaStreamChannel cid:" + mCurrentCall.getCid() + ", type:" + type);
                mNativeSipPhone.reinitMediaChannel(mCurrentCall.getCid(), type);
                retVal = true;
            }
        } else {
            Log.e(TAG, "reInitMediaStreamChannel:no active call");
        }
        return retVal;
    }

    /**
     * Wraps the bare number in a CallNumber with no other fields set.
     */
    public boolean makeCall(String calleeNumber) {
        CallNumber callNumber = new CallNumber();
        callNumber.setCallNumber(calleeNumber);
        return makeCall(callNumber);
    }

    public boolean makeCall(CallNumber callNumber) {
        // Empty key and value stand for no extra SIP header.
        return makeCallWithHeader(callNumber,"","");
    }

    /**
     * A negative native cid means the call was not placed and nothing changes. On success, the new
     * call replaces mCurrentCall without checking for an existing one, the hold state resets, and
     * direction becomes 1 with local as from and remote as to.
     */
    public boolean makeCallWithHeader(CallNumber callNumber, String key, String value) {
        if (callNumber == null) {
            return false;
        }
        Log.i(TAG, "makeCall calleeNumber:" + callNumber);

        int cid = mNativeSipPhone.makeCall(callNumber.getCallNumber(), key, value);
        if (cid >= 0) {
            mHoldState = HoldState.normal;
            String frStr = getRemoteTel(cid);
            String userName = getCallNum(frStr);
            String localFr = getLocalTel(cid);
            String localUsername = getCallNum(localFr);
            String paiStr = getPai(cid);
            String paiNum = getCallNum(paiStr);
            mCurrentCall = new SipPhoneCall(cid);

            mCurrentCall.setFrStr(localUsername);
            mCurrentCall.setToStr(userName);
            mCurrentCall.setPai(paiNum);
            mCurrentCall.setCallState(CallState.CALLING);
            mCurrentCall.setCallDirection(1);
            mCurrentCall.setStartTime(System.currentTimeMillis());
            mCurrentCall.setCallNumberExtInfo(callNumber);
            Log.i(TAG, "start time:" + mCurrentCall.getStartTime());
            mCurrentCall.setCallNumber(callNumber);
            return true;
        }
        return false;
    }

    /**
     * Each pre-work callback's preAccept runs, in list order, before the native answer is sent.
     */
    private boolean answerCall(int cid) {
        Log.i(TAG, "answerCall, cid: " + cid);
        if(!mPreWorkCallbacks.isEmpty() ){
            for(IPreWorkCallback preWorkCallback: mPreWorkCallbacks){
                preWorkCallback.preAccept();
            }
        }
        return mNativeSipPhone.answerCall(cid);
    }

    public boolean answerCall() {
        if (mCurrentCall != null && mCurrentCall.getCid() != -1){
            return answerCall(mCurrentCall.getCid());
        }
        Log.i(TAG, "answerCall failed, no active call");
        return false;
    }

    private boolean rejectCall(int cid, int reason) {
        Log.i(TAG, "rejectCall, cid: " + cid + " reason: " + reason);
        return mNativeSipPhone.rejectCall(cid, reason);
    }

    /**
     * A cid of -1 is treated here as "no usable call", the same as a null call.
     */
    public boolean rejectCall(int reason) {
        Log.i(TAG, "rejectCall, reason: " + reason);
        if (mCurrentCall == null || mCurrentCall.getCid() == -1){
            return false;
        }
        return rejectCall(mCurrentCall.getCid(), reason);
    }

    /**
     * Short-circuits to false without a current call, so native code is called only with a valid
     * cid.
     */
    public boolean holdCallWithReason(int reason) {
        Log.i(TAG, "holdCallWithReason, reason: " + reason);
        return mCurrentCall != null && mCurrentCall.getCid() != -1 && mNativeSipPhone.holdCallWithReason(mCurrentCall.getCid(), reason);
    }

    boolean unholdCall(int cid) {
        return mNativeSipPhone.unholdCall(cid);
    }

    /**
     * Package-private. onHolding and onGainedAudioFocus use it to leave hold.
     */
    boolean unholdCall() {
        return mCurrentCall != null && mCurrentCall.getCid() != -1 && unholdCall(mCurrentCall.getCid());
    }

    private boolean hangupCall(int cid) {
        return mNativeSipPhone.hangupCall(cid);
    }

    /**
     * Always tears down locally through handleCallEnd and returns only the native hangup result.
     * For example, with no current call the event carries a null call and the result is false. An
     * outgoing call still in EARLY, CALLING or CONNECTING is first marked as cancelled.
     */
    public boolean hangupCall() {
        // The Exception is only passed to Log.i, so the caller's stack trace appears in the log.
        Log.i(TAG, "hangupCall", new Exception("hangupCall stack"));
        CallEvents.CallDisconnectedEvent event = new CallEvents.CallDisconnectedEvent(mCurrentCall,CallState.DISCONNECTED);
        boolean state = false;
        if (mCurrentCall != null) {
            Log.d(TAG, "hangupCall callState: " + mCurrentCall.getCallState());
            if (mCurrentCall.getCallDirection() == 1){ // 呼叫中状态呼出
                if (mCurrentCall.getCallState() == CallState.EARLY || mCurrentCall.getCallState() == CallState.CALLING
                        || mCurrentCall.getCallState() == CallState.CONNECTING) {
                    mCurrentCall.setCallAction(CallAction.TYPE_CALL_CANCEL);
                }
            }
            if (mCurrentCall.getCid() != -1) {
                state = hangupCall(mCurrentCall.getCid());
            }
        }
        Log.i(TAG, "hangupCall, callback ICallCallback.onCallDisconnected.");
        handleCallEnd(event);
        return state;
    }

    private String getRemoteTel(int cid) {
        return mNativeSipPhone.getRemoteTel(cid);
    }

    private String getPai(int cid) {
        return mNativeSipPhone.getPai(cid);
    }

    public String getRemoteTel() {
        return mCurrentCall != null && mCurrentCall.getCid() != -1 ? getRemoteTel(mCurrentCall.getCid()) : "";
    }

    private String getLocalTel(int cid) {
        return mNativeSipPhone.getLocalTel(cid);
    }

    /**
     * Sets transmit level 0.0 or 1.0 on conference slot 0 and mirrors the mute onto the call's
     * recorder when there is one.
     */
    public void setMicMute(boolean mute) {
        if (mute) {
            mNativeSipPhone.confAdjustTxLevel(0, 0.0f);
        } else {
            mNativeSipPhone.confAdjustTxLevel(0, 1.0f);
        }
        if(mCurrentCall != null && mCurrentCall.getRecorder() != null){
            mCurrentCall.getRecorder().setMicMute(mute);
        }
    }

    /**
     * Same slot-0 scheme as setMicMute, but for the receive level; the recorder is not touched.
     */
    public void setSpeakerMute(boolean mute) {
        if (mute) {
            mNativeSipPhone.confAdjustRxLevel(0, 0.0f);
        } else {
            mNativeSipPhone.confAdjustRxLevel(0, 1.0f);
        }
    }

    /**
     * Letters are removed and the rest is split on dots. For example, "v3.5.2" gives (3, 5) and
     * "7" gives (7, 0). An empty segment, as in "3..5", makes parseInt throw.
     */
    public void setCurrentEimServerVer(String ver) {
        if(!TextUtils.isEmpty(ver)) {
            int mainVer = 0, subVer = 0;
            ver = ver.replaceAll("[a-zA-Z]", "");
            String[] split = ver.split("\\.");
            int length = split.length;
            if (length >= 2) {
                mainVer = Integer.parseInt(split[0]);
                subVer = Integer.parseInt(split[1]);
            } else if (length >= 1) {
                mainVer = Integer.parseInt(split[0]);
            }
            Log.i(TAG, "setCurrentServerVer, mainVer: " + mainVer + ", subVer: " + subVer);
            mNativeSipPhone.setCurrentServerVer(mainVer, subVer);
        }
    }

    /**
     * Passed straight to native code.
     */
    public void setCanReInvite(boolean can) {
        mNativeSipPhone.setCanSendReInvite(can);
    }

    private boolean sendDtmf(int cid, String digits) {
        return mNativeSipPhone.sendDtmf(cid, digits);
    }

    public boolean sendDtmf(String digits) {
        return mCurrentCall != null && mCurrentCall.getCid() != -1 && sendDtmf(mCurrentCall.getCid(), digits);
    }

    /**
     * Returns 0 when there is no call with a valid cid; otherwise the native value for that cid.
     */
    public int GetVoipNetQuality() {
        return mCurrentCall != null && mCurrentCall.getCid() != -1 ? mNativeSipPhone
                .GetVoipNetQuality(mCurrentCall.getCid()) : 0;
    }

    /**
     * Reads and writes speaker state in native code; no local flag is kept.
     */
    public boolean setSpeakerMode(boolean on) {
        Log.d(TAG, "audio setSpeakerMode: " + on);
        return mNativeSipPhone.setSpeakerOn(on);
    }

    public boolean isSpeakerMode() {
        return mNativeSipPhone.isSpeakerOn();
    }

    /**
     * Always false without a current call, even if the flag was left true.
     */
    public boolean isPreviewMode() {
        return mCurrentCall == null ? false : mPreviewMode;
    }

    public void setPreviewMode(boolean preview) {
        mPreviewMode = preview;
    }

    public SipPhoneCall getCurrentCall() {
        return mCurrentCall;
    }

    /**
     * No current call reads as IDLE, so callers never get null.
     */
    public CallState getCallState() {
        return mCurrentCall == null ? CallState.IDLE : mCurrentCall.getCallState();
    }

    /**
     * Splits on ':' or '@' and keeps the second piece. For example, "sip:1001@host" becomes
     * ["sip", "1001", "host"] and returns "1001". A string with neither character is returned
     * unchanged.
     */
    private static String getCallNum(String str) {
        String[] ss = str.split(":|@");
        if (ss.length > 1) {
            str = ss[1];
        } else {
            Log.d(TAG, "getCallNum, str: " + str);
        }
        return str;
    }

    /**
     * Static and based on the active network only; a null ConnectivityManager counts as
     * disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            isConnected = true;
        }
        return isConnected;
    }
    /**
     * Passed straight to native code.
     */
    public void setCloseCameraYuvPath(String pathName){
        mNativeSipPhone.setCloseCamYuvPath(pathName);
    }


    /**
     * Tries front cameras first, then any other camera, returning the first capturer that is
     * created. It returns null when no device yields one, which sendLocalVideo treats as failure.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator,
                                               CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Runs its body only once, guarded by rootEglBase. The local and remote EglBase share the root
     * context so textures can pass between them. Native code receives both contexts a single time,
     * which is why the bind and show methods can call this freely.
     */
    private void PrepareVideoEnv() {
        if (rootEglBase == null) {
            rootEglBase = EglBase.create();
            SurfaceViewRenderer.setBaseEgl(rootEglBase);
            renderEGLContext = rootEglBase.getEglBaseContext();

            if (localEglbase != null) {
                Logging.w(TAG, "Egl context already set.");
                localEglbase.release();
            }
            if (remoteEglbase != null) {
                Logging.w(TAG, "Egl context already set.");
                remoteEglbase.release();
            }

            // 共享 render 的 egl 环境
            localEglbase = EglBase.create(renderEGLContext);
            remoteEglbase = EglBase.create(renderEGLContext);

            local_egl_context = localEglbase.getEglBaseContext();
            remote_egl_context = remoteEglbase.getEglBaseContext();

            nativePrepareVideoEnv(local_egl_context, remote_egl_context);
        }
    }

    /**
     * Always returns true at once. The native request runs later on the main thread, and only if a
     * call with a valid cid exists then.
     */
    public boolean ConfVideoConnect(final boolean on) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCall != null && mCurrentCall.getCid() != -1){
                    mNativeSipPhone.ConfVideoConnect(mCurrentCall.getCid(), on);
                }
            }
        });
        return true;
    }

    /**
     * Points the existing local proxy at the new view without releasing the old one. If no local
     * proxy exists, nothing happens and true is still returned.
     */
    public boolean replayLocalVideo(SurfaceViewRenderer render) {
        render.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        if (localProxyRenderer != null) {
            localProxyRenderer.setTarget(render);
            localProxyRenderer.setRender(render);
            localProxyRenderer.setMirror(usingFrontCamera);
        }
        return true;
    }

    public boolean replayRemoteVideo(SurfaceViewRenderer render) {
        return true;
    }

    public void setSendVideoBitRates(int maxBitrate, int minBitrate) {
        mVideoMaxBitRate = maxBitrate;
        mVideoMinBitRate = minBitrate;
    }

    public void setLocalVideoSize(int width, int height) {
        mDefaultVideoWidth = width;
        mDefaultVideoHeight = height;
    }

    /**
     * Order: tell native code to stop sending, stop capture (this waits and can be interrupted,
     * which surfaces as a RuntimeException), dispose the capturer and helper, drop the observer,
     * then release the local view. Clearing localProxyRenderer means the next bind creates a new
     * proxy and resets the front-camera flag.
     */
    public boolean stopLocalVideo() {
        Log.i(TAG, "stopLocalVideo");
        if (mCurrentCall != null && mCurrentCall.getCid() != -1) {
            mNativeSipPhone.LocalVideoSend(mCurrentCall.getCid(), false, null);
        }

        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            mVideoCapturer.dispose();
            mVideoCapturer = null;
        }
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
        }
        mCapturerObserver = null;

        if (localProxyRenderer != null) {
            SurfaceViewRenderer render = localProxyRenderer.getRender();

            if (render != null) {
                render.release();
            }
            localProxyRenderer = null;
        }
        return true;
    }

    /**
     * Matches by object identity: first the local view, then slides, then the first remote entry
     * whose render is this view.
     */
    public void unbindVideoView(SurfaceViewRenderer vrender) {
        if (vrender != null) {
            if (localProxyRenderer != null && localProxyRenderer.getRender() == vrender) {
                unbindLocalVideoView();
            } else if (slidesProxyRenderer != null && slidesProxyRenderer.getRender() == vrender) {
                unbindSlidesVideoView();
            } else {
                for (Map.Entry<Integer, ProxyRenderer> entry : remoteProxyRenderMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().getRender() == vrender) {
                        unbindVideoView(entry.getKey().intValue());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps the proxy but detaches its view, so later frames are dropped by renderFrame. The name
     * and id are reset.
     */
    public void unbindLocalVideoView() {
        if (localProxyRenderer != null) {
            Log.e(TAG, "unbindLocalVideoView:videoId:" + localProxyRenderer.getRender());
            if (localProxyRenderer.getRender() != null) {
                localProxyRenderer.getRender().release();
                localProxyRenderer.setRender(null);
                localProxyRenderer.setTarget(null);
            }
            localProxyRenderer.setName("localVideoView");
            localProxyRenderer.setVideoId(0);
        } else {
            Log.e(TAG, "localProxyRenderer is null");
        }
    }

    /**
     * Detaches the slides view but keeps the proxy, so isSlidesVideoSending still reports true.
     */
    public void unbindSlidesVideoView() {
        Log.e(TAG, "unbindSlidesVideoView()");
        if (slidesProxyRenderer != null) {
            Log.e(TAG, "remoteProxyRenderer:videoId:" + slidesProxyRenderer.getRender());
            if (slidesProxyRenderer.getRender() != null) {
                slidesProxyRenderer.getRender().release();
                slidesProxyRenderer.setRender(null);
                slidesProxyRenderer.setTarget(null);
            }
            slidesProxyRenderer.setName("remoteVideoView");
            slidesProxyRenderer.setVideoId(0);
        } else {
            Log.e(TAG, "remoteProxyRenderer is null");
        }
    }

    /**
     * Releases any previously bound view, then configures the new one. A new proxy (id 6666) is
     * created only when none exists, which also resets usingFrontCamera to true. Passing null
     * detaches the view.
     */
    public void bindLocalVideoView(SurfaceViewRenderer localRender) {
        if (localProxyRenderer != null) {
            if (localProxyRenderer.getRender() != null) {
                Log.i(TAG, "bindLocalVideoView pip:" + localProxyRenderer.getRender().toString());
                localProxyRenderer.getRender().release();
            } else {
                Log.i(TAG, "bindLocalVideoView localProxy is present but render is null");
            }
        } else {
            localProxyRenderer = new ProxyRenderer();
            localProxyRenderer.setName("localVideoView");
            localProxyRenderer.setVideoId(6666);
            usingFrontCamera = true;
        }

        if (localRender != null) {
            PrepareVideoEnv();
            localRender.release();
            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            localRender.setMirror(usingFrontCamera);
        }
        localProxyRenderer.setTarget(localRender);
        localProxyRenderer.setRender(localRender);
    }

    /**
     * Releases any previously bound view and creates the proxy (id 8888) on first use. Unlike the
     * local bind, remoteRender must be non-null because its scaling type is set unconditionally.
     */
    public void bindSlidesVideoView(SurfaceViewRenderer remoteRender) {
        if (slidesProxyRenderer != null) {
            if (slidesProxyRenderer.getRender() != null) {
                Log.i(TAG, "bindSlidesVideoView pip:" + slidesProxyRenderer.getRender().toString());
                slidesProxyRenderer.getRender().release();
            } else {
                Log.i(TAG, "bindSlidesVideoView render is null");
            }
        } else {
            slidesProxyRenderer = new ProxyRenderer();
            slidesProxyRenderer.setName("slidesVideoView");
            slidesProxyRenderer.setVideoId(8888);
        }
        PrepareVideoEnv();
        remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        slidesProxyRenderer.setTarget(remoteRender);
        slidesProxyRenderer.setRender(remoteRender);
    }

    /**
     * Detaches the view but leaves the entry in the map, so isRemoteVideoSending(ssrc) stays true
     * and a later bindVideoView can reattach.
     */
    public void unbindVideoView(int ssrc) {
        ProxyRenderer proxyRenderer = remoteProxyRenderMap.get(ssrc);

        if (proxyRenderer != null) {
            Log.e(TAG, "unbindVideoView:videoId:" + proxyRenderer.getRender());
            if (proxyRenderer.getRender() != null) {
                proxyRenderer.getRender().release();
                proxyRenderer.setRender(null);
                proxyRenderer.setTarget(null);
            }
            proxyRenderer.setName("fakeRender");
            proxyRenderer.setVideoId(0);
        } else {
            Log.e(TAG, "unbindVideoView:not found:" + ssrc);
        }
    }

    /**
     * Rebinds only ssrcs that showRemoteVideo has already added; unknown ones are just logged.
     * vrender must be non-null.
     */
    public void bindVideoView(int ssrc, SurfaceViewRenderer vrender) {
        ProxyRenderer proxyRenderer = remoteProxyRenderMap.get(ssrc);

        if (proxyRenderer == null) {
            Log.e(TAG, "bindVideoView video with ssrc is not avaliable:" + ssrc);
        } else {
            Log.i(TAG, "bindVideoView rebind view with ssrc:" + ssrc + ", old render:" + proxyRenderer.getRender() + ", new render:" + vrender);
            if (proxyRenderer.getRender() != null) {
                proxyRenderer.getRender().release();
            }
            proxyRenderer.setName(vrender.toString());
            proxyRenderer.setVideoId(ssrc);
            proxyRenderer.setTarget(vrender);
            proxyRenderer.setRender(vrender);

            PrepareVideoEnv();
            vrender.release();
            vrender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
    }

    /**
     * Binds the view on every call, but builds the capture pipeline only while no observer exists,
     * so a repeat call only swaps the preview. It returns false only when no camera can be opened,
     * after undoing the helper and observer. Native sending starts on the first captured frame,
     * not here.
     */
    public boolean sendLocalVideo(final SurfaceViewRenderer videoView, int defaultSetupWidth,
                                  int defaultSetupHeight, int defaultSetupFrameRate) {
        Log.i(TAG, "sendLocalVideo:" + videoView, new Exception(""));
        PrepareVideoEnv();
        bindLocalVideoView(videoView);

        if (mCapturerObserver == null) {
            CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(final String s) {
                    Log.e(TAG, "onCameraError: " + s);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoCallbacks != null) {
                                for (IVideoCallback callback : mVideoCallbacks) {
                                    callback.onOpenCameraFailed(s);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onCameraDisconnected() {
                    Log.e(TAG, "onCameraDisconnected");
                }

                @Override
                public void onCameraFreezed(String s) {
                    Log.e(TAG, "onCameraFreezed: " + s);
                }

                @Override
                public void onCameraOpening(String s) {
                    Log.i(TAG, "onCameraOpening: " + s);
                }

                @Override
                public void onFirstFrameAvailable() {
                    Log.i(TAG, "onFirstFrameAvailable");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sending starts on the first frame and only if a call with a valid
                            // cid still exists.
                            if (mCurrentCall != null && mCurrentCall.getCid() != -1) {
                                mNativeSipPhone.LocalVideoSend(mCurrentCall.getCid(), true, null);
                            }
                        }
                    });

                }

                @Override
                public void onCameraClosed() {
                    Log.w(TAG, "onCameraClosed");
                }
            };
            mCapturerObserver = new GzbCapturerObserver();
            mCapturerObserver.setRender(videoView);
            mCapturerObserver.setFrontCamera(usingFrontCamera);
            mSurfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper test", null);
            mVideoCapturer = createCameraCapturer(new Camera1Enumerator(false),
                    cameraEventsHandler);
            if (mVideoCapturer == null) {
                Log.e(TAG, "no camera capturer available");
                mSurfaceTextureHelper.dispose();
                mSurfaceTextureHelper = null;
                mCapturerObserver = null;
                return false;
            }
            mVideoCapturer.initialize(mSurfaceTextureHelper, mContext, mCapturerObserver);
            // Native code gets the capturer, the observer and the local proxy, which receives the
            // preview frames.
            nativePrepareForVideoSend(mVideoCapturer, mCapturerObserver, localProxyRenderer);

            // Argument order is min bitrate, max bitrate, width, height, frame rate, then small
            // width and height.
            NativeSipPhone.JNI_setSendVideoParam(mVideoMinBitRate, mVideoMaxBitRate,
                    defaultSetupWidth, defaultSetupHeight, defaultSetupFrameRate, mSmallVideoWidth, mSmallVideoHeight);
            mVideoCapturer.startCapture(defaultSetupWidth, defaultSetupHeight, defaultSetupFrameRate);
        }
        return true;
    }

    /**
     * Uses the stored default size at 30 frames per second.
     */
    public boolean sendLocalVideo(SurfaceViewRenderer videoView) {
        return sendLocalVideo(videoView, mDefaultVideoWidth, mDefaultVideoHeight, 30);
    }

    public boolean isLocalVideoSending() {
        return mCapturerObserver != null;
    }

    /**
     * True while any remote proxy exists, including ones whose view has been unbound.
     */
    public boolean isRemoteVideoSending() {
        return remoteProxyRenderMap.size() > 0;
    }

    public boolean isRemoteVideoSending(int ssrc) {
        return remoteProxyRenderMap.containsKey(ssrc);
    }

    public boolean isSlidesVideoSending() {
        return slidesProxyRenderer != null;
    }

    /**
     * Sends -1 as the video id to native code and releases every remote view. It reads
     * mCurrentCall's cid without a null check, so call it only while a call exists.
     */
    public void stopAllRemoteVideos() {
        Log.i(TAG, "stopAllRemoteVideos");
        mNativeSipPhone.RemoteVideoShow(mCurrentCall.getCid(), -1, false, null);
        for (ProxyRenderer pr : remoteProxyRenderMap.values()) {
            if (pr.getRender() != null) {
                pr.getRender().release();
            }
        }
        remoteProxyRenderMap.clear();
    }

    /**
     * Work happens later on the main thread; the return value is always true. Showing needs a call
     * with a valid cid and a non-null view. The first show for an id creates the proxy, registers
     * it with native code and asks native code to show the stream; later shows only swap the view.
     * Hiding tells native code, releases the view and removes the entry.
     */
    public boolean showRemoteVideo(final int videoId, final boolean show, SurfaceViewRenderer remoteView) {
        String llStr;

        if (remoteView == null) {
            llStr = "null";
        } else {
            llStr = remoteView.toString();
        }
        Log.i(TAG, "showRemoteVideo, videoId: " + videoId + ", show: " + show + ", remoteView:" + llStr);
        final String lStr = llStr;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProxyRenderer proxyRenderer = remoteProxyRenderMap.get(videoId);
                if (show) {
                    if (mCurrentCall == null || mCurrentCall.getCid() == -1) {
                        Log.e(TAG, "showRemoteVideo:THE CALL IS NOT CONFIRMED");
                        return;
                    }
                    PrepareVideoEnv();

                    if (proxyRenderer == null) {
                        proxyRenderer = new ProxyRenderer();
                        remoteProxyRenderMap.put(videoId, proxyRenderer);
                        nativeSetRemoteRenderer(videoId, proxyRenderer);
                        Log.i(TAG, "RemoteVideoShow ssrc:" + videoId + ", show:" + show + ", view:" + lStr);
                        mNativeSipPhone.RemoteVideoShow(
                                mCurrentCall.getCid(),
                                videoId,
                                show, null);
                    } else {
                        Log.e(TAG, "showRemoteVideo:THE VIDEO WAS SET TO PROXY RENDER BEFORE:" + videoId + ", render:"
                                + proxyRenderer.getRender());
                        if (proxyRenderer.getRender() != null) {
                            proxyRenderer.getRender().release();
                        }
                    }
                    proxyRenderer.setName("remoteVideoView:" + lStr);
                    proxyRenderer.setVideoId(videoId);
                    proxyRenderer.setTarget(remoteView);
                    proxyRenderer.setRender(remoteView);
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                }

                if (!show) {
                    if (proxyRenderer != null) {
                        if (mCurrentCall != null && mCurrentCall.getCid() != -1) {
                            Log.i(TAG, "RemoteVideoShow ssrc:" + videoId + ", show:" + show + ", view:" + lStr);
                            mNativeSipPhone.RemoteVideoShow(mCurrentCall.getCid(), videoId,
                                    show, null);
                        }
                        if (proxyRenderer.getRender() != null) {
                            proxyRenderer.getRender().release();
                        }
                    }
                    remoteProxyRenderMap.remove(videoId);

                    if (remoteView != null) {
                        remoteView.release();
                    }
                }
            }
        });
        return true;
    }

    /**
     * isSet is read before binding, so a show while slides are already set only rebinds the view.
     * Only the first show registers the proxy natively and calls RemoteSlidesShow. A hide clears
     * the proxy and notifies native code only if a proxy had existed.
     */
    public boolean showRemoteSlides(final int slidesId, final boolean show, final SurfaceViewRenderer remoteView) {
        Log.i(TAG, "showRemoteSlides, videoId: " + slidesId + ", show: " + show + ", removeView:" + remoteView);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean isSet = isSlidesVideoSending();
                if (show) {
                    bindSlidesVideoView(remoteView);
                    if (isSet) {
                        return;
                    }
                    nativeSetRemoteSlidesRenderer(slidesProxyRenderer);
                } else {
                    slidesProxyRenderer = null;
                    if (remoteView != null) {
                        remoteView.release();
                    }
                    if (!isSet) {
                        return;
                    }
                }
                if (mCurrentCall != null && mCurrentCall.getCid() != -1) {
                    mNativeSipPhone.RemoteSlidesShow(mCurrentCall.getCid(), slidesId, show, null);
                }
            }
        });

        return true;
    }

    /**
     * Needs a current call, a running capturer and no switch in flight. True means the request was
     * issued; the outcome arrives in the handler below.
     */
    public boolean switchCamera() {
        if (mCurrentCall == null || mVideoCapturer == null || isSwitchingCamera) {
            return false;
        }

        if (mVideoCapturer instanceof CameraVideoCapturer) {
            Log.d(TAG, "Switch camera");
            isSwitchingCamera = true;
            ((CameraVideoCapturer) mVideoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(final boolean isFrontCamera) {
                    // The result is applied on the main thread to the flag, the preview mirror and
                    // the observer's rotation math.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchingCamera = false;
                            usingFrontCamera = isFrontCamera;
                            if (localProxyRenderer != null) {
                                localProxyRenderer.setMirror(usingFrontCamera);
                            }
                            if (mCapturerObserver != null) {
                                mCapturerObserver.setFrontCamera(usingFrontCamera);
                            }
                        }
                    });
                }

                @Override
                public void onCameraSwitchError(String s) {
                    Log.e(TAG, "CAN NOT SWITCH CAMERA:" + s);
                    // Cleared on the callback's thread, so another switch can be tried.
                    isSwitchingCamera = false;
                }
            });
        } else {
            Log.d(TAG, "Will not switch camera, video caputurer is not a camera");
            return false;
        }
        return true;
    }

    public boolean isUsingFrontCamera() {
        return usingFrontCamera;
    }

    /**
     * The headset callbacks only log and do not change audio routing.
     */
    @Override
    public void onWiredHeadSetPlugin() {
        Log.i(TAG, "onWiredHeadSetPlugin");
    }

    @Override
    public void onWiredHeadSetPullOut() {
        Log.i(TAG, "onWiredHeadSetPullOut");
    }

    @Override
    public void onBtHeadSetConnected() {
    }

    @Override
    public void onBtHeadSetDisconnected() {
        Log.i(TAG, "onBtHeadSetDisconnected");
    }

    /**
     * Focus regained during a confirmed call resolves the hold state: a hold not yet sent
     * (wait_to_hold) is dropped, a hold sent but not confirmed (holding) becomes wait_to_unhold
     * for onHolding, and a confirmed hold is unheld now.
     */
    @Override
    public void onGainedAudioFocus() {
        Log.i(TAG, "onGainedAudioFocus");
        if(!mHasAudioFocus) {
            mHasAudioFocus = true;
            if (mCurrentCall != null && getCallState() == CallState.CONFIRMED) {
                if (mHoldState == HoldState.wait_to_hold) {
                    mHoldState = HoldState.normal;
                } else if (mHoldState == HoldState.holding) {
                    mHoldState = HoldState.wait_to_unhold;
                } else {
                    if (mHoldState == HoldState.hold) {
                        unholdCall();
                    }
                    mHoldState = HoldState.normal;
                }
            }
        }
    }

    /**
     * Only an actual loss of focus acts. The decision waits 2500 ms so a quick regain can cancel
     * it. For a confirmed call, a hold is sent only when GSM is talking and the network is up. For
     * an unconfirmed call still without focus, an incoming call is rejected with the hold reason
     * as the reject reason, and an outgoing call is hung up.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        Log.w(TAG, "onLostAudioFocus");
        if (mHasAudioFocus) {
            mHasAudioFocus = false;
            if(getCallState() == CallState.CONFIRMED) {
                // Only a confirmed call enters wait_to_hold; ringing or dialing calls are handled
                // by the delayed branch below.
                mHoldState = HoldState.wait_to_hold;
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentCall != null) {
                        // when lost Audio focus, hold all audio streams
                        final int reason = getHoldReason();
                        if (getCallState() == CallState.CONFIRMED) {
                            if (mHoldState == HoldState.wait_to_hold && isNetworkConnected(mContext)
                                    && reason == NativeSipPhone.HoldCallReason.GSMTALKING) {
                                holdCallWithReason(reason);
                                mHoldState = HoldState.holding;
                            }
                        } else if (!mHasAudioFocus) { // 退后台或有系统电话时
                            if (mCurrentCall.getCallDirection() == 0) { // 拒绝来电
                                // The cid is read before rejecting, and the static onHangup is
                                // called with it only if the reject succeeds.
                                final int tmpCid = mCurrentCall.getCid();
                                if (rejectCall(reason)) {
                                    NativeSipPhone.onHangup(tmpCid);
                                }
                            } else { // 取消呼出
                                Log.i(TAG, "hangupCall on LostAudioFocus");
                                hangupCall();
                            }
                        }
                    }
                }
            }, 2500);
        }
    }

    /**
     * Inner, non-static receiver so it can set mIsGSMCall. States other than idle, offhook and
     * ringing leave the flag unchanged.
     */
    class GsmBtReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "received a GSM call, intent is :" + intent.getAction());
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                String phoneState = intent.getStringExtra("state");

                Log.d(TAG, "GSM phone state: " + phoneState);
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    mIsGSMCall = false;
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    mIsGSMCall = true;
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    mIsGSMCall = true;
                }
            }
        }

    }

    /**
     * Static nested observer: it forwards raw camera frames to native code and corrects their
     * rotation using the window rotation and the camera facing.
     */
    static class GzbCapturerObserver implements VideoCapturer.CapturerObserver {
        private boolean frontCamera;
        private SurfaceViewRenderer render;
        private int windowRotation = -1;

        public void setWindowRotation(int windowRotation) {
            this.windowRotation = windowRotation;
            Log.d(TAG, "setWindowRotation:" + windowRotation);
        }

        public void setFrontCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
        }

        public void setRender(SurfaceViewRenderer render) {
            this.render = render;
        }

        @Override
        public void onCapturerStarted(boolean success) {
            Log.d(TAG, "video onCapturerStarted");
        }

        @Override
        public void onCapturerStopped() {
            Log.d(TAG, "video onCapturerStopped");
        }

        @Override
        public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStamp) {
            // windowRotation -1 means unset, so the camera's own rotation is used. For example,
            // front camera with window 90 gives (270 + 90) % 360 = 0, back camera with window 90
            // gives (90 + 270) % 360 = 0, and back camera with window 0 gives (90 + 360) % 360 =
            // 90.
            int actualRotation = rotation;
            if (windowRotation != -1) {
                // front camera adds 270 degrees, back camera adds 90 with the window rotation inverted
                int otherRotation = 270;
                int displayRotation = windowRotation;
                if (!frontCamera) {
                    displayRotation = 360 - windowRotation;
                    otherRotation = 90;
                }
                actualRotation = (otherRotation + displayRotation) % 360;
            }
            if (render != null)
                render.setRawRotation(rotation, actualRotation);
            nativeOnByteBufferFrameCaptured(data, data.length, width, height, actualRotation, timeStamp);
        }

        /**
         * Texture frames are only logged and never reach native code; only byte-buffer frames are
         * sent.
         */
        @Override
        public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp) {
            Log.d(TAG, "video captured: onTextureFrameCaptured.");
        }

        private native void nativeOnByteBufferFrameCaptured(byte[] data, int length,
                                                                   int width, int height,
                                                                   int rotation,
                                                                   long timeStamp);
    }

    /**
     * Indirection between a native stream and a swappable view. Native code holds the proxy, while
     * bind and unbind change its target. The synchronized methods keep a target change from
     * interleaving with frame delivery.
     */
    private class ProxyRenderer implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;
        private SurfaceViewRenderer render;
        private long lastLogTime;
        private long videoId;
        private String name = "default ProxyRenderer";

        @Override
        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {
            // With no target, the frame is handed back with renderFrameDone so its buffer is
            // freed. The drop message is logged at most once every 5 s.
            if (target == null) {
                if (System.currentTimeMillis() - lastLogTime > 5 * 1000) {
                    lastLogTime = System.currentTimeMillis();
                    Logging.d(TAG, "Dropping frame in proxy because target is null, videoId:" + videoId);
                }
                VideoRenderer.renderFrameDone(frame);
                return;
            }
            target.renderFrame(frame);
        }

        /**
         * Stored as a long and used only in the drop log; unlike most setters here, it is not
         * synchronized.
         */
        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        synchronized public void setName(String name) {
            this.name = name;
        }

        synchronized public void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }

        synchronized public void setRender(SurfaceViewRenderer render) {
            this.render = render;
        }

        /**
         * Unsynchronized read; callers use it from the main thread to release or compare views.
         */
        public SurfaceViewRenderer getRender() {
            return render;
        }

        synchronized public void setMirror(boolean mirror) {
            if (render != null) {
                render.setMirror(mirror);
            }
        }
    }

    /**
     * Native hooks: register remote and slides proxies, hand over the EGL contexts once, and wire
     * up the capturer for sending.
     */
    private native void nativeSetRemoteRenderer(int ssrc, VideoRenderer.Callbacks renderer);

    private native void nativeSetRemoteSlidesRenderer(VideoRenderer.Callbacks renderer);

    private native void nativePrepareVideoEnv(EglBase.Context local_egl_context, EglBase.Context remote_egl_context);

    private native void nativePrepareForVideoSend(VideoCapturer videoCapturer, VideoCapturer.CapturerObserver capturerObserver, VideoRenderer.Callbacks renderer);

    /**
     * Runs the task inline when already on the main thread, otherwise posts it with no delay.
     */
    private void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    /**
     * Runs inline only on the main thread with no delay; any other thread, or any positive delay,
     * posts to mMainHandler. Callbacks from native threads are therefore always deferred, while
     * nested main-thread calls run in place.
     */
    private void runOnMainThread(Runnable runnable, long delay) {
        if(Looper.myLooper() == Looper.getMainLooper() && delay <= 0) {
            runnable.run();
        } else {
            mMainHandler.postDelayed(runnable, delay);
        }
    }
}
