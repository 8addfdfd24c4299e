/*
 * Downloads an application package from a URL passed in the start intent and hands it to the
 * system installer. onStartCommand reads the "appUrl" and "buildVersion" extras and calls
 * startDownload. startDownload posts a progress notification, makes sure the download folder
 * exists and lets xUtils HttpUtils write the file to a fixed path. Loading callbacks update the
 * same notification (id 3). On success the file length is checked against the reported content
 * length, a result notification is posted, the installer is launched and the service stops; on
 * failure the partial file is deleted, a failure notification is shown and the service stops.
 */
package com.meldenix.amoffice.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import app.util2.OpenFixedItemClosure;
import app.util2.FileUtils2;

import java.io.File;

public class DownloadService extends Service {
    private String buildVersion;
    private String appUrl;
    /**
     * Both paths are fixed, so every download overwrites the same AMoffice.apk under the shared
     * root folder.
     */
    private String downloadDir = OpenFixedItemClosure.rootDir + "download" + File.separator;
    private String apkPath = downloadDir + "AMoffice.apk";

    /**
     * Held in fields because showDownloadNotification creates them and updateProgress reuses them
     * on each loading callback, so updateProgress must not run before showDownloadNotification.
     */
    private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(9000,this, intent);

        // Without an intent there is no URL, so the service stops instead of downloading.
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
            // mkdirs also creates any missing parent folders.
            tempFile.mkdirs();
        }

        HttpUtils httpUtils = new HttpUtils();
        // The false argument turns off resuming, so a file already at apkPath is not continued
        // from its current length.
        httpUtils.download(appUrl, apkPath, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                // A negative content length means the size is unknown and skips the check.
                // Otherwise a mismatch, for example 5,000,000 bytes announced but 4,800,000 on
                // disk, is routed through onFailure so the truncated file is deleted.
                if (responseInfo.contentLength >= 0 && responseInfo.contentLength != responseInfo.result.length()) {
                    onFailure(null, null);
                } else {
                    showResult(0);
                    installApk();
                    stopSelf();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Removing the file means no partial package stays at apkPath to be offered for
                // installation.
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                showResult(1);
                stopSelf();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                updateProgress(total, current);
            }

        });
    }

    private void showDownloadNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_download_mo";
            String channelName = "下载移事通";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),"channel_download_mo");
        notificationBuilder.setTicker(getString(R.string.mobile_oa));
        notificationBuilder.setSmallIcon(R.drawable.icon_app);
        notificationBuilder.setContentTitle(getString(R.string.start_download));
        notificationBuilder.setContentText("0%");
        notificationBuilder.setProgress(100, 0, false);
        notificationManager.notify(3, notificationBuilder.build());
    }

    private void updateProgress(long total, long current) {
        // The product is computed in long, so large files do not overflow before the division. For
        // a total of 2,000 and current of 500 the bar shows 25%; an unknown total (0 or less)
        // shows 0%.
        int progress = total > 0 ? (int) (current * 100 / total) : 0;
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentTitle(getString(R.string.app_downloading));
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
        // cancelAll removes every notification this app has posted, not only the progress one. A
        // fresh builder then replaces the one that carried the progress bar.
        notificationManager.cancelAll();
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),"channel_download_mo");
        notificationBuilder.setTicker(getString(R.string.mobile_oa) + "," + result);
        notificationBuilder.setSmallIcon(R.drawable.icon_app);
        notificationBuilder.setContentTitle(getString(R.string.mobile_oa));
        notificationBuilder.setContentText(result);

        // Only a successful result gets a tap action, and only if the file is still there: tapping
        // opens the installer for it.
        if (state == 0) {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                installIntent.setDataAndType(FileUtils2.getFileUri(apkFile),
                        "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // rather than an activity; the grant flags let the installer read the file through
                // the URI from FileUtils2.getFileUri.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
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
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Runs right after the success notification, so the installer opens without a tap; the
            // notification's intent stays available as a second way to reach it.
            startActivity(installIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
