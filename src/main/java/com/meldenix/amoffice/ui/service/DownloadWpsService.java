/*
 * Downloads the WPS package from the URL in the start intent, opens the installer for it, and
 * records which build was fetched. onStartCommand reads "appUrl" and "buildVersion". startDownload
 * then posts a progress notification with id 3 on its own channel and lets xUtils HttpUtils write
 * to a fixed path, and loading callbacks move the bar. The download callback remembers the last
 * total size it was given. onSuccess compares the file on disk against that total before storing
 * buildVersion under "dlWpsVersionCode", showing the result and opening the installer. Every path
 * through the download callbacks ends with stopSelf.
 */
package com.meldenix.amoffice.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import app.util2.OpenFixedItemClosure;
import app.util2.FileUtils2;

import java.io.File;

public class DownloadWpsService extends Service {
    private String buildVersion;
    private String appUrl;
    private String downloadDir = OpenFixedItemClosure.rootDir + "download" + File.separator;
    /**
     * The path is fixed, so each WPS download replaces wps_moffice.apk in the shared download
     * folder.
     */
    private String apkPath = downloadDir + "wps_moffice.apk";

    private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
    /**
     * Created by showDownloadNotification and reused by updateProgress, so the progress
     * notification must be posted before any loading callback arrives.
     */
    private NotificationManager notificationManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(10000,this, intent);

        // No intent means no URL, so the service stops at once.
        if(null!=intent){
            buildVersion = intent.getStringExtra("buildVersion");
            appUrl = intent.getStringExtra("appUrl");
            startDownload();
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void startDownload() {
        showDownloadNotification();

        File tempFile = new File(downloadDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(appUrl, apkPath, false, new RequestCallBack<File>() {
            // Stays -1 until the first loading callback and then holds the last total passed to
            // onLoading, which onSuccess reads.
            private long expectedTotal = -1;

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The check runs only when a positive total was seen. For example, a total of
                // 30,000,000 with 29,000,000 bytes on disk shows the failure notification and
                // returns before the version is stored or the installer opens.
                if (expectedTotal > 0 && new File(apkPath).length() != expectedTotal) {
                    showResult(1);
                    stopSelf();
                    return;
                }
                // buildVersion is stored only after the size check passes; it is null if the start
                // intent carried no such extra.
                SharedPrefUtils.putSharedPreference(DownloadWpsService.this, "dlWpsVersionCode",buildVersion);
                showResult(0);
                installApk();
                stopSelf();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showResult(1);
                // A failed download records no version and leaves any earlier "dlWpsVersionCode"
                // value as it was.
                stopSelf();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // expectedTotal is set before updateProgress, so even a total that updateProgress
                // ignores is remembered for the size check.
                expectedTotal = total;
                updateProgress(total, current);
                super.onLoading(total, current, isUploading);
            }
        });
    }

    private void showDownloadNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_download_wps";
            String channelName = "下载WPS专业版";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),"channel_download_wps");
        notificationBuilder.setTicker(getString(R.string.wps_name));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.public_icon));
        notificationBuilder.setSmallIcon(R.drawable.public_icon);
        notificationBuilder.setContentTitle(getString(R.string.start_download));
        notificationBuilder.setContentText("0%");
        // The bar starts at 10 of 100 rather than 0 until the first loading callback replaces it.
        notificationBuilder.setProgress(100, 10, false);
        notificationManager.notify(3, notificationBuilder.build());
    }

    private void updateProgress(long total, long current) {
        // An unknown total (0 or less) leaves the notification unchanged instead of dividing by
        // zero. Otherwise, for a total of 4,000 and current of 1,000 the bar shows 25%, with the
        // product computed in long.
        if (total <= 0) {
            return;
        }
        int progress = (int) (current * 100 / total);
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentTitle(getString(R.string.wps_downloading));
        notificationBuilder.setContentText(progress + "%");
        notificationManager.notify(3, notificationBuilder.build());
    }

    // state: 0 = downloaded, 1 = failed
    private void showResult(int state) {
        String result = "";
        if (state == 0) {
            result = getString(R.string.downloaded);
        } else if (1 == state) {
            result = getString(R.string.download_failed);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll clears all of this app's notifications, so the progress notification is gone
        // before the result is posted under the same id.
        notificationManager.cancelAll();
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),"channel_download_wps");
        notificationBuilder.setTicker(getString(R.string.wps_name) + "," + result);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.public_icon));
        notificationBuilder.setSmallIcon(R.drawable.public_icon);
        notificationBuilder.setContentTitle(getString(R.string.wps_name));
        notificationBuilder.setContentText(result);

        // Only success adds a tap action, and only when the package file exists; tapping points
        // the installer at it.
        if (state == 0) {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                installIntent.setDataAndType(FileUtils2.getFileUri(apkFile),
                        "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, installIntent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
            }
        }
        notificationManager.notify(3, notificationBuilder.build());
    }

    private void installApk() {
        File apkFile = new File(apkPath);
        if( apkFile.exists() ) {
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            installIntent.setDataAndType(FileUtils2.getFileUri(apkFile),
                    "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service; the
            // grant flags pass read access on the file URI to the installer.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(installIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
