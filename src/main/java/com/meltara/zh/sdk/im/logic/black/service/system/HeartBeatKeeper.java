/*
 * Keeps the IM connection alive with an exact wake-up alarm. The alarm is a broadcast on a
 * process-specific action, which this class registers a receiver for. When the alarm fires or the
 * app moves between foreground and background, tryToConnect checks the network and login status,
 * then either logs in again or sends a keep-alive. A successful keep-alive reschedules the alarm
 * from the interval the server returns. Login events cancel or arm the alarm, and HeartBeatEvents
 * reschedule it or check it for staleness. retryCount, isAlarmed and nextAlarmTime are shared by
 * the alarm receiver and the event handlers.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.context.ImClient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.setting.model.Config.Com;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HeartBeatEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@Observer(HeartBeatKeeper.TAG)
public class HeartBeatKeeper {
    public static final String TAG = "HeartBeatKeeper";

    /**
     * Replaced by the stored BEAT_INTERVAL on each successful connect, and used as the ceiling for
     * retry backoff.
     */
    private long defaultInterval = 1000 * 110; // default heartbeat interval is 110 seconds
    private AlarmManager am;
    private PendingIntent pending;
    private int retryCount = 0;
    /**
     * True from when an alarm is set until it fires or is cancelled; checkHeart uses it to spot an
     * alarm that never fired.
     */
    private boolean isAlarmed = false;
    private long nextAlarmTime = 0;

    private HeartBeatKeeper() {

        Context context = ImClient.getContext();
        // The process name is prefixed to the action so each process gets its own alarm broadcast.
        final String FIN_ALARM = ProcessUtil.getProcessName(context) + ".FIN_ALARM";
        ZLog.I(TAG, "INIT," + FIN_ALARM);

        Intent intent = new Intent(FIN_ALARM);
        // The same PendingIntent is reused for every schedule, which lets am.cancel(pending)
        // replace any earlier alarm.
        pending = PendingIntent.getBroadcast(context, 0, intent, 0);
        IntentFilter filter = new IntentFilter(FIN_ALARM);
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        context.registerReceiver(alarmReceiver, filter);
        // These three watches route AppStateEvent, LoginEvent and HeartBeatEvent to the
        // @ActionToken handlers below.
        GodsEye.global().watch(GodsEye.focusOn(new AppStateEvent(true))).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(LoginEvent.class)).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(HeartBeatEvent.class)).assignTo(this);

    }

    public static void start() {
        new HeartBeatKeeper();
    }

    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ZLog.E(HeartBeatKeeper.TAG, intent.getAction());
            // Cleared before reconnecting so checkHeart does not treat the alarm that just fired
            // as dead.
            isAlarmed = false;
            tryToConnect(false);
        }

    }

    @ActionToken(action = "*")
    void onAppState(AppStateEvent event) {
        // Passing true on an app state change selects keepAliveTimeOut instead of the plain
        // keepAlive.
        boolean forceNetDector = true;
        tryToConnect(forceNetDector);
    }

    @ActionToken(action = "*")
    void onLoginChange(LoginEvent event) {
        switch (event.getLoginStatus()) {


            case UN_CONNECT:
            case OFFLINE_SELF:
            case OFFLINE_FORCE:
                // disable alarm
                cancelAlarm();
                break;
            case CONNECT_SUCCESS:
                // enable alarm
                defaultInterval = ImComSet.getInstance(ImComSet.ComModule.System)
                        .getLong(Com.BEAT_INTERVAL, defaultInterval);
                resetNextBeat(defaultInterval);
                break;

            default:
                break;
        }
    }

    @ActionToken(action = "*")
    void onHeartEvent(HeartBeatEvent event) {
        switch (event.getMode()) {
            case AUTO: // 需要认为心跳正常
                // Uses the backoff delay rather than the full interval, so each AUTO event
                // lengthens the next delay until a reset.
                scheduleNextBeat();
                break;
            case RESET: // 需要重置心跳
                resetNextBeat(defaultInterval);
                break;
            case CHECK: // 需要判断是否失效
                checkHeart();
                break;
        }
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    private long getRetryExpire() {
        // expire time will be 1,2,4,...,n * 1000, but at most defaultInterval
        long expire = (long) Math.pow(2d, retryCount) * 1000;
        if (expire > defaultInterval) {
            expire = defaultInterval;
        }
        retryCount++;
        ZLog.I(TAG, "retryCount = " + retryCount + " expire = " + expire);
        return expire;
    }

    /**
     * 主动检测闹钟是否失效，失效则重新设置
     */
    private void checkHeart() {
        // Positive once the scheduled time has passed; only meaningful while isAlarmed is true.
        long overTime = System.currentTimeMillis() - nextAlarmTime;
        if (isAlarmed && overTime > 1000) {// 假设这么长时间了还没响，已经死了
            ZLog.E(TAG, "alarm dead and restart");
            // A 10 ms delay makes the replacement alarm fire almost at once.
            resetNextBeat(10);
        }
    }

    /**
     * Clears the backoff so that later AUTO beats start again from 1 s.
     */
    private void resetNextBeat(long expire) {
        resetRetryCount();
        setNextFinAlarm(expire);
    }

    private void scheduleNextBeat() {
        setNextFinAlarm(getRetryExpire());
    }

    private void setNextFinAlarm(long expire) {
        // The AlarmManager is fetched lazily; if it is unavailable, no alarm is set and isAlarmed
        // keeps its old value.
        initService();
        if (am != null) {
            // The earlier alarm is cancelled first so that only one is pending at a time.
            am.cancel(pending);
            nextAlarmTime = System.currentTimeMillis() + expire;
            // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire in Doze, API 19–22 uses
            // setExact, and older versions use set, which is already exact there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, pending);

            } else if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime, pending);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pending);
            }
            isAlarmed = true;
            ZLog.I(TAG, "setNextFinAlarm" + " expire = " + expire);
        }


    }

    private void cancelAlarm() {
        ZLog.I(TAG, "cancelAlarm ");
        resetRetryCount();
        initService();
        isAlarmed = false;
        if (pending != null && am != null) {
            am.cancel(pending);
        }
    }

    private void initService() {
        if (am == null) {
            am = (AlarmManager) ImClient.getContext().getSystemService(Context.ALARM_SERVICE);
        }
        if (am == null) {
            ZLog.E(TAG, "Not Get AlarmManager");
        }
    }

    private void tryToConnect(boolean forceNetDector) {
        Context context = ImClient.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            Result<LoginStatus> loginStatusResult = ImClient.lookupService(SystemService.class).getLoginStatus();
            // Any other login status, such as a connection in progress, does nothing here.
            switch (loginStatusResult.result()) {
                case UN_CONNECT:
                case CONNECT_FAILED:
                    // do IM login
                    reConnect();
                    break;
                case CONNECT_SUCCESS:
                    // do auto heart beat
                    keepAlive(forceNetDector);
                    break;

            }

        } else {
            ZLog.E(TAG, "keep alive but no net");
        }

    }

    private void keepAlive(boolean forceNetDector) {
        // A foreground app sends mode 1 and a background app sends mode 2 to the server.
        int dect = AppStateWatcher.isAppFront() ? 1 : 2;
        ResultCallback<Integer> callback = new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer val) {
                // The server returns seconds, and the next beat is scheduled 60 s early. For
                // example, 170 becomes 170 000 − 60 000 = 110 000 ms.
                resetNextBeat(val * 1000 - 60 * 1000);
            }

            @Override
            public void onFailed(int errcode, String errmsg) {
                // 失败则重连
                reConnect();
            }
        };
        if (forceNetDector) {
            SystemWorker.keepAliveTimeOut(dect, callback);
        } else {
            SystemWorker.keepAlive(dect, callback);
        }

    }

    private void reConnect() {
        ZLog.E(TAG, "begin reConnect");
        ZHResult<ZHAccount> result = ImClient.lookupService(UserAccountService.class).getActiveUser();
        // Only a known active user can log in again; otherwise the reconnect is skipped.
        if (result.isSuc()) {
            ImClient.lookupService(SystemService.class).login(result.result().getUserId(), ResultCallback.EMPTY_CALLBACK);
        }
    }

}
