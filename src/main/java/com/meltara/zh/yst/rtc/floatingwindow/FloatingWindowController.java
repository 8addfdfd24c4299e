/*
 * Holds one process-wide link to FloatingWindowService and forwards show, remove, tip and query
 * calls to its binder. The first getInstance or bindActivity call binds the service through the
 * app context. Until onServiceConnected delivers the binder, every forwarding method does nothing
 * and isWindowShowing returns false. An activity given before the connection is kept in a weak
 * reference; on connect it is handed to the binder together with the click callback.
 * unbindFloatingWindowService clears both the connection and the binder, so a later call binds
 * again.
 */
package com.meltara.zh.yst.rtc.floatingwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.view.BaseFloatingWindowView;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import app.rtc.RecordApi;

import java.lang.ref.WeakReference;

/**
 * 悬浮窗控制类
 */
public class FloatingWindowController {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance,
     * reached through getInstance or bindActivity.
     */
    private static FloatingWindowController instance = new FloatingWindowController();
    private FloatingWindowService.ServiceBinder serviceBinder;
    private ServiceConnection serviceConnection;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);//持有Acitivity的弱引用,当Service连接成功时再传给Service
    /**
     * Given to the service on each connect. A tap on the floating view brings the app to the front
     * and destroys the recording service. It then logs type 1 with a video or voice tag for a P2P
     * call, or type 0 with the meeting tag.
     */
    private BaseFloatingWindowView.ClickCallback viewCallback = new BaseFloatingWindowView.ClickCallback() {
        @Override
        public void onClick() {
            ProcessUtil.bringAppToFront(ZHOpenSDK.getAppContext());
            ZhServiceLocator.getService(RecordApi.class).destroy();
            // A null call signal is treated as a non-P2P session, so the meeting log tag is used.
            ICallSignalEntity callSignal = RtcSession.getCallSignal();
            if (callSignal != null) {
                RtcLogUtil.logUiEvent(1, callSignal.isP2PVideo() ? RtcExtraLogParam.P2P_VIDEO_CALL_BACK_FROM_FLOATING : RtcExtraLogParam.P2P_VOICE_CALL_BACK_FROM_FLOATING);
            } else {
                RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_back_from_floating_window);
            }
        }
    };

    private FloatingWindowController() {
    }

    /**
     * Binding is asynchronous, so on the first call serviceBinder is still null and the activity
     * goes into activityRef. Once connected, later calls set it on the binder directly and leave
     * activityRef unchanged.
     */
    public static void bindActivity(Activity activity) {
        if (instance.serviceConnection == null) {
            instance.bindFloatingWindowService();
        }
        if (instance.serviceBinder != null) {
            instance.serviceBinder.setActivity(activity);
        } else {
            instance.activityRef = new WeakReference<>(activity);
        }
    }

    public static FloatingWindowController getInstance() {
        if (instance.serviceConnection == null) {
            instance.bindFloatingWindowService();
        }
        return instance;
    }


    /**
     * onServiceConnected arrives later through the ServiceConnection, so serviceBinder stays null
     * for a while after this returns. BIND_AUTO_CREATE creates the service if it is not already
     * running.
     */
    private void bindFloatingWindowService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceBinder = (FloatingWindowService.ServiceBinder) service;
                serviceBinder.setViewCallback(viewCallback);
                // Passes null if no activity was stored or the weak reference was already cleared.
                serviceBinder.setActivity(activityRef.get());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is cleared and serviceConnection stays set, so getInstance does
                // not bind again after an unexpected disconnect.
                serviceBinder = null;
            }
        };
        Intent intent = new Intent(ZHOpenSDK.getAppContext(), FloatingWindowService.class);
        ZHOpenSDK.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Like the other forwarding methods, this is silently dropped while no binder is connected,
     * for example right after the first getInstance call.
     */
    public void showMeetingWindow() {
        if (serviceBinder != null) {
            serviceBinder.showMeetingWindow();
        }

    }

    public void showP2PVideoWindow() {
        if (serviceBinder != null) {
            serviceBinder.showP2PVideoWindow();
        }

    }

    public void showP2PVoiceWindow() {
        if (serviceBinder != null) {
            serviceBinder.showP2PVoiceWindow();
        }

    }


    public void removeFloatingWindow() {
        if (serviceBinder != null) {
            serviceBinder.removeWindow();
        }

    }



    public void updateTip(String time) {
        if (serviceBinder != null) {
            serviceBinder.updateTip(time);
        }
    }

    public synchronized void unbindFloatingWindowService() {
        // Unbinds whenever a bind was requested. Clearing serviceConnection lets the next getInstance or
        // bindActivity bind again.
        if (serviceConnection != null) {
            ZHOpenSDK.getAppContext().getApplicationContext().unbindService(serviceConnection);
            serviceConnection = null;
            serviceBinder = null;
        }

    }


    /**
     * Returns false both when unbound and when the service reports that no view is shown.
     */
    public boolean isWindowShowing() {
        if (this.serviceBinder != null) {
            return this.serviceBinder.isWindowShowing();
        }
        return false;
    }

}
