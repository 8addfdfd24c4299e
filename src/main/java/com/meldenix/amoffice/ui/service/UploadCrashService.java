/*
 * Uploads one crash log file with device and session details, then stops the service.
 * onStartCommand copies the intent extras into fields, and if the named file exists,
 * uploadCrashFile posts it as a multipart form through xUtils HttpUtils. The callback reads a JSON
 * success flag, clears the local crash directory on success and calls stopSelf on every outcome,
 * including transport failures and unparsable replies.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import app.data.ApplicationData;
import app.util2.OpenFixedItemClosure;
import app.util2.FileHelper;

import java.io.File;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadCrashService extends Service {

    public static final Logger logger = Logger.getLogger(UploadCrashService.class);
    private String ystId;
    private String sessionId;
    private String sessionIdSm;
    private String filePath;
    private File crashFile;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(7000, this, intent);

        // A null intent, which a sticky restart can deliver, has no file to send, so the service
        // stops.
        if (intent == null) {
            stopSelf();
        } else {
            filePath = intent.getStringExtra("file_path");
            ystId = intent.getStringExtra("ystid");
            sessionId = intent.getStringExtra("sessionid");
            sessionIdSm = intent.getStringExtra("sessionidsm");
            crashFile = new File(filePath);
            // A missing file also just stops the service, without making a request.
            if (crashFile.exists()) {
                uploadCrashFile();
            } else {
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadCrashFile() {
        RequestParams params = new RequestParams();
        // ystId, sessionID and sessionIDSM are sent only when non-empty; the device, version and
        // platform fields are always included.
        if (!TextUtils.isEmpty(ystId)) {
            params.addBodyParameter("ystId", ystId);
        }
        params.addBodyParameter("deviceId", ApplicationData.getInstance().getDeviceId(this));
        params.addBodyParameter("versionName", DeviceUtils.getAppVersionName(this));
        params.addBodyParameter("versionCode", String.valueOf(
                DeviceUtils.getAppVersionCode(this)));
        params.addBodyParameter("deviceModel", Build.MODEL);
        params.addBodyParameter("deviceManufacturer", Build.MANUFACTURER);
        params.addBodyParameter("osVersion", String.valueOf(Build.VERSION.SDK_INT));

        if (!TextUtils.isEmpty(sessionId)) {
            params.addBodyParameter("sessionID", sessionId);
        }
        if (!TextUtils.isEmpty(sessionIdSm)) {
            params.addBodyParameter("sessionIDSM", sessionIdSm);
        }

        params.addBodyParameter("platform", "android");

        params.addBodyParameter("fileName", crashFile.getName());
        // The file goes as its own multipart part, with its name sent separately in the fileName
        // field.
        params.addBodyParameter("file", crashFile, "multipart/form-data");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AppHostImpl.url("https://crashlog.example/crash/uploadfile"), params,
                new RequestCallBack<String>() {
                    @Override public void onFailure(HttpException error, String msg) {
                        logger.error("上传崩溃日志文件失败", error);
                        stopSelf();
                    }

                    @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultString = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(resultString);
                            // getBoolean throws JSONException when the key is absent or not a
                            // boolean; the catch treats that like a bad reply, so the file is kept
                            // and the service stops.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // deleteLocalFile empties the whole crash directory, not only the
                                // uploaded file, so any other logs there are cleared too.
                                deleteLocalFile();
                            }
                            stopSelf();
                        } catch (JSONException e) {
                            logger.error("上传崩溃日志文件,解析服务器返回信息异常", e);
                            stopSelf();
                        }
                    }
                });
    }

    /**
     * Works from OpenFixedItemClosure.crashDir rather than crashFile, and does nothing if that
     * directory does not exist.
     */
    private void deleteLocalFile() {
        File crashFileDir = new File(OpenFixedItemClosure.crashDir);
        if (crashFileDir.exists()) {
            FileHelper.clearDirectory(crashFileDir);
        }
    }
}
