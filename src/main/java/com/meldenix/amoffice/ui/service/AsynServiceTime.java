/*
 * Fetches the server's clock and caches it together with the phone's clock, so other code can
 * relate the two. Each start command first resets both cached values to -1, in shared preferences
 * and in ApplicationData. Unless the network type is "O", it then asks MoApi for the timestamp.
 * ResponseParser turns a non-empty response into a timestamp string, which is converted from GMT+8
 * wall time to epoch milliseconds and stored beside System.currentTimeMillis(). Every failure path
 * only logs and stops the service, leaving the -1 values in place.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.GetTimestampResponseBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 同步服务器时间
 */

public class AsynServiceTime extends Service {
    private Logger logger = Logger.getLogger(AsynServiceTime.class);

    /**
     * Filled lazily from the application context by the methods that need it; the preference
     * writes themselves pass the service.
     */
    private Context context;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(12000, this, intent);

        // A null intent, which the system passes when it restarts the service, starts no request,
        // and the service is not stopped on this path.
        if(null != intent){
            requestServerTime();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestServerTime() {
        // Clearing first means that while the request runs, and after any failure, readers see -1
        // rather than a pair left over from an earlier sync.
        resetCachedTime();

        if (context == null) {
            context = getApplicationContext();
        }
        String networkType = NetworkUtils2.getNetworkType(this);
        // With network type "O" no request is made and the service stops at once.
        if (!"O".equals(networkType)) {
            Callback<String> callback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseBody = SessionHelper.getResponseBody(response);
                    // An empty body is handled the same way as a network failure: log and stop.
                    if (!TextUtils.isEmpty(responseBody)) {
                        parseServerTime(responseBody);
                    } else {
                        logger.error("同步服务器时间------>获取服务器时间失败");
                        finishService();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    logger.error("同步服务器时间------>获取服务器时间失败");
                    finishService();
                }
            };
            MoApi apiClient = new MoApi();
            apiClient.getTimestamp(callback);
        } else {
            finishService();
        }
    }

    private void parseServerTime(String responseBody) {
        ResponseParser.parseResponse(responseBody, GetTimestampResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object data,
                                  String retCode, String retMsg) {
                // The cast to the timestamp data bean relies on parseResponse having been given
                // GetTimestampResponseBean.class.
                handleServerTime((GetTimestampResponseBean.GetTimestampResponseDataBean) data, retCode, retMsg);
            }

            @Override
            public void onFail(Object data,
                               String retCode, String retMsg) {
                handleTimeFailure((GetTimestampResponseBean.GetTimestampResponseDataBean) data, retCode, retMsg);
            }

            @Override
            public void onException(Exception e) {
                logger.error(e.getMessage(), e);
                finishService();
            }
        });
    }

    private void handleServerTime(GetTimestampResponseBean.GetTimestampResponseDataBean data,
                                  String retCode, String retMsg) {
        logger.error("同步服务器时间------>获取服务器时间retCode等于" + retCode);
        String timeStr = data.getTimestamp();
        long time = new Date().getTime();
        // The server string is read as "yyyy-MM-dd HH:mm:ss" in GMT+8, so the result does not
        // depend on the phone's own time zone; a string in any other layout throws ParseException
        // and ends the service without storing anything.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            long timeMillis = format.parse(timeStr).getTime();
            saveServerTime(timeMillis);
        } catch (ParseException e) {
            logger.error(e.getMessage(), e);
            finishService();
        }
    }

    private void handleTimeFailure(GetTimestampResponseBean.GetTimestampResponseDataBean data,
                                   String retCode, String retMsg) {
        logger.error("同步服务器时间------>获取服务器时间retCode等于" + retCode);
        finishService();
    }

    /**
     * The service stops only after both values have been written.
     */
    private void saveServerTime(long timeMillis) {
        storeTime(timeMillis);
        stopSelf();
    }

    private void finishService() {
        stopSelf();
    }

    private void resetCachedTime() {
        if (context==null) {
            context = getApplicationContext();
        }
        // -1 marks "no valid sync"; storeTime later overwrites these same keys with real values.
        SharedPrefUtils.putSharedPreference(this, "serviceTime", -1L);
        SharedPrefUtils.putSharedPreference(this, "phoneTime", -1L);

        ApplicationData.getInstance().setServiceTime(-1L);
        ApplicationData.getInstance().setPhoneTime(-1L);
    }

    private void storeTime(long timeMillis) {
        if (context==null) {
            context = getApplicationContext();
        }
        // The phone time is taken when storing, so serviceTime minus phoneTime gives the offset: a
        // server value of 1,000,500 ms stored while the phone reads 1,000,000 ms means the server
        // is 500 ms ahead.
        long currentTimeMillis = System.currentTimeMillis();
        SharedPrefUtils.putSharedPreference(this, "serviceTime", timeMillis);
        SharedPrefUtils.putSharedPreference(this, "phoneTime", currentTimeMillis);

        ApplicationData.getInstance().setServiceTime(timeMillis);
        ApplicationData.getInstance().setPhoneTime(currentTimeMillis);
    }

}
