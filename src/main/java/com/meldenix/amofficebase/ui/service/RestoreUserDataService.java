/*
 * Rebuilds locally stored user data when the service is started: onStartCommand first promotes the
 * service to the foreground if the starting intent asks for it, then runs the restore directly and
 * stops the service. The restore copies the device ID into UserDataDatabase, calls the
 * ApplicationData save method for each config group in turn, and finally resets the per-user and
 * global logout-related preference flags.
 */
package com.meldenix.amofficebase.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;

import userdata.UserDataDatabase;

public class RestoreUserDataService extends Service {
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(RestoreUserDataService.class);

    public RestoreUserDataService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This must come before the restore, because a service launched through
        // AppUtils.startServiceCompat with startForegroundService carries the foreground extra and
        // has to call startForeground promptly; 11000 is used as the notification ID, not as a
        // start ID.
        AppUtils.startForegroundIfNeeded(11000, this, intent);
        restoreUserData();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void restoreUserData() {
        logger.error("数据库恢复开始");
        Log.e("RestoreUserDataService","数据库恢复开始");
        String deviceId = ApplicationData.getInstance().getDeviceId(this);
        // A null or empty ID is skipped, which leaves any deviceID already stored in the database
        // untouched.
        if (!TextUtils.isEmpty(deviceId)) {
            UserDataDatabase.getInstance(getApplicationContext()).setData("deviceID", (Object) deviceId);
            logger.error("成功恢复设备ID");
            Log.e("RestoreUserDataService","成功恢复设备ID");
        }

        ApplicationData.getInstance().saveCacheData(this);
        ApplicationData.getInstance().saveCommonConfig(this);
        ApplicationData.getInstance().saveStableConfig(this);
        ApplicationData.getInstance().saveFixedConfig(this);
        ApplicationData.getInstance().saveTopConfig(this);
        ApplicationData.getInstance().saveQuickConfig(this);
        ApplicationData.getInstance().saveHotConfig(this);
        ApplicationData.getInstance().saveRecommendConfig(this);
        ApplicationData.getInstance().saveAidConfig(this);


        CacheDataBean.UserDataBean currentUser = ApplicationData.getInstance().getCurrentUser(this);
        if (currentUser != null) {
            // The key is built per user, e.g. a YstID of "123" gives "notHasNumPwd123"; without a
            // current user, only the global hasLogout flag below is reset.
            SharedPrefUtils.putSharedPreference(this, "notHasNumPwd" + currentUser.getYstID(), false);
        }
        SharedPrefUtils.putSharedPreference(this, "hasLogout", false);

        logger.error("恢复完成");
        Log.e("RestoreUserDataService","恢复完成");
        stopSelf();
    }

}
