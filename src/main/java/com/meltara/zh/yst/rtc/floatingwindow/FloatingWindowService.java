/*
 * Bound service that owns a FloatingWindowManager and exposes it through ServiceBinder. It watches
 * the app's foreground state to choose between a floating window, a call notification, or nothing.
 * updateTip stores the latest time text. When the app goes to the background with no window shown
 * and no recording, that text leads to one of three results: a recording notification, a P2P or
 * meeting window if overlay permission is granted, or a call notification otherwise. A return to
 * the foreground broadcasts a notification delete action and may destroy the recording service.
 * onDestroy removes the window and detaches the app-state observer.
 */
package com.meltara.zh.yst.rtc.floatingwindow;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.AppState;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.statusbar.FloatingWindowStatusBarHolder;
import com.meltara.zh.yst.rtc.floatingwindow.view.BaseFloatingWindowView;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatActivity;
import com.meltara.zh.yst.rtc.meeting.record.LivingVideoRecordActivity;
import com.meltara.zh.yst.rtc.meeting.record.MeetingRecordActivity;
import app.rtc.RecordApi;
import permission.FloatWindowPermission;
import notification.CallNotifier;

/**
 * 悬浮窗Service
 */
public class FloatingWindowService extends Service {
    private FloatingWindowManager windowManager;
    /**
     * Starts true, so before the first app-state event, updateTip never shows a notification.
     */
    private boolean appInFront = true;
    /**
     * Last text passed to updateTip. While it is empty, going to the background shows neither a
     * window nor a notification.
     */
    private String tipText;
    private ServiceBinder binder;
    private CallNotifier callNotifier;
    Observation<AppState> appStateObservation;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each onBind; the controller keeps whichever one it received.
        binder = new ServiceBinder();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = new FloatingWindowManager(getApplicationContext());
        //app前后台状态监测,监听P2P视频视频的悬浮窗显示时机
        appStateObservation = ZHOpenSDK.getManager(SystemManagerExt.class).observeAppStateChange();
        // Every event is cast to AppState; any state other than FRONT counts as background.
        appStateObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object event) {
                handleAppState((AppState) event);
            }

            public void handleAppState(AppState event) {
                onAppStateChanged(event == AppState.FRONT);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only the activity is cleared and the view callback stays set. Returning false means onRebind
     * will not be called for a later bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        if (binder != null) {
            binder.setActivity(null);
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatingWindowStatusBarHolder.dismiss();
        // removeView also clears the view and layout params, so the manager can then be dropped.
        windowManager.removeView();
        windowManager = null;
        // Detaching the observer stops onAppStateChanged from running after windowManager has been
        // set to null.
        appStateObservation.setObserver(null);
        appStateObservation = null;
        if (binder != null) {
            binder.setActivity(null);
        }

    }


    /**
     * The notifier is built once, with its target activity chosen from the RTC type at that first
     * call. Later calls reuse it even if the type has changed.
     */
    private void showCallNotification(String content) {
        if (callNotifier == null) {
            if (RtcSession.getRtcType() == RTCType.LivingRecord) {
                callNotifier = new CallNotifier(this, LivingVideoRecordActivity.class);
            } else if (RtcSession.getRtcType() == RTCType.MeetingRecod) {
                callNotifier = new CallNotifier(this, MeetingRecordActivity.class);
            } else {
                callNotifier = new CallNotifier(this, MeetingVideoChatActivity.class);
            }
        }
        callNotifier.show(content);
    }

    /**
     * Serves the controller's calls. The show, remove and query methods each check windowManager,
     * which is null after onDestroy.
     */
    public class ServiceBinder extends Binder {
        private BaseFloatingWindowView.ClickCallback viewCallback;
        private Activity activity;

        public void setViewCallback(BaseFloatingWindowView.ClickCallback viewCallback) {
            this.viewCallback = viewCallback;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void showMeetingWindow() {
            RtcLogUtil.logInfo("showMeetingFloatingWindow");
            if (windowManager != null) {
                windowManager.showMeetingWindow(viewCallback);
            }
        }

        public void showP2PVideoWindow() {
            RtcLogUtil.logInfo("showP2PVideoFloatingWindow");
            if (windowManager != null) {
                windowManager.showVideoWindow(viewCallback);
            }
        }

        public void showP2PVoiceWindow() {
            RtcLogUtil.logInfo("showP2PVoiceFloatingWindow");
            if (windowManager != null) {
                windowManager.showVoiceWindow(viewCallback);
            }
        }

        /**
         * With a window shown, the time goes to the view. Otherwise a notification appears only in
         * the background: voice-call text for a P2P voice signal, recording text for the two
         * record types, and video-call text for anything else. In the foreground with no window,
         * the text is only stored.
         */
        public void updateTip(String input) {
            tipText = input;
            if (windowManager != null && windowManager.isShown()) {
                windowManager.setTime(input);
            } else if (!appInFront) {//如果当前应用在后台,显示通知文案更新提醒用户
                if(RtcSession.getCallSignal()!=null&&RtcSession.getCallSignal().isP2PVoice()){
                    showCallNotification("语音通话中 " + input);
                }else if(RtcSession.getRtcType() == RTCType.MeetingRecod || RtcSession.getRtcType() == RTCType.LivingRecord){
                    showCallNotification("录制中 " + input);
                }else{
                    showCallNotification("视频通话中 " + input);
                }

            }
        }

        public void removeWindow() {
            RtcLogUtil.logInfo("removeFloatingWindow");
            if (windowManager != null) {
                windowManager.removeView();
            }
        }

        public boolean isWindowShowing() {
            RtcLogUtil.logInfo("isFloatingWindowShowing");
            if (windowManager != null) {
                return windowManager.isShown();
            }
            return false;
        }

    }

    /**
     * appInFront is updated first. Nothing else happens while recording or while a window is
     * already shown.
     */
    private void onAppStateChanged(boolean inFront) {
        appInFront = inFront;
        boolean isRecording = ZhServiceLocator.getService(RecordApi.class).isRecording();

        if (isRecording) {
            return;
        }
        if (binder != null && !binder.isWindowShowing()) {
            if (!inFront) {
                if (!TextUtils.isEmpty(tipText)) {
                    if (RtcSession.getRtcType() == RTCType.MeetingRecod || RtcSession.getRtcType() == RTCType.LivingRecord) {
                        showCallNotification("视频录制中 " + tipText);
                    } else if (FloatWindowPermission.isGranted(this)) {
                        if (RtcSession.getRtcType() == RTCType.P2P) {
                            ICallSignalEntity entity = RtcSession.getCallSignal();
                            if (entity != null) {
                                if (entity.isP2PVideo()) {
                                    finishCallActivity();
                                    binder.showP2PVideoWindow();
                                } else if (entity.isP2PVoice()) {
                                    finishCallActivity();
                                    binder.showP2PVoiceWindow();
                                }
                            }
                        } else if (RtcSession.getRtcType() == RTCType.VideoMeeting) {
                            binder.showMeetingWindow();
                        }
                    } else { //如果用户没有悬浮窗权限
                        // Without the permission, a P2P voice call gets voice-call text and every
                        // other case gets video-call text.
                        if (RtcSession.getCallSignal() != null && RtcSession.getCallSignal().isP2PVoice()) {//如果当前应用在后台,显示通知文案更新提醒用户
                            showCallNotification("语音通话中 " + tipText);
                        } else {//如果当前应用在后台,显示通知文案更新提醒用户
                            showCallNotification("视频通话中 " + tipText);
                        }
                    }
                }
            } else {
                // Back in the foreground with no window shown: if the bound activity is not the
                // top activity, the recording service is destroyed.
                if (binder != null && binder.activity != null && !binder.isWindowShowing() && !(ProcessUtil.isCurActivityTop(getApplicationContext(), binder.activity.getClass()))) {
                    ZhServiceLocator.getService(RecordApi.class).destroy();
                }

                // Sent on every return to the foreground without a window, whatever the check
                // above decided.
                sendBroadcast(new Intent("MeetingNotification.DELETE_ACTION"));

            }
        }
    }

    /**
     * Callers in onAppStateChanged guarantee that binder is non-null here. An activity already
     * finishing is left alone.
     */
    private void finishCallActivity() {
        if (binder.activity != null && !binder.activity.isFinishing()) {
            binder.activity.finish();
        }
    }

}
