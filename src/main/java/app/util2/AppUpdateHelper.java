/*
 * Checks the server for a newer build, shows the matching update prompt, and gets and installs the
 * APK. checkUpdate sends the version request and routes the reply to an UpdateCallback. It also
 * stores a "couldUpdate" preference that updateViewVisibility later reads; the caller then passes
 * the returned data to promptUpdate or promptUpdateWithOptions. The dialog chosen depends on the
 * minimum OS level and retCode. Forced updates download in the foreground through downloadApk and
 * call ActivityStack.finishAll once the installer starts; optional updates hand the download to
 * DownloadService, or install without closing. All paths share one fixed apkPath, so an earlier
 * download is reused when it is this package at a high enough version code.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import avatar.MoApi;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseMoResponseBean;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.ui.service.DownloadService;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdateHelper {
    private static final Logger logger = Logger.getLogger(AppUpdateHelper.class);
    /**
     * Folder for downloaded packages, built on OpenFixedItemClosure.rootDir; downloadApk creates
     * it when it is missing.
     */
    private static String downloadDir = OpenFixedItemClosure.rootDir
            + "download" + File.separator;

    /**
     * One fixed file shared by download, version check, install and delete, so each new download
     * writes over the previous package.
     */
    private static String apkPath = downloadDir + "AMoffice.apk";
    /**
     * checkUpdate calls exactly one of these methods per request: every branch of its response
     * handler returns after a single call.
     */
    public interface UpdateCallback {
        void onFailed();
        void onRetErr(String code, String msg);
        void onRetOk(MoVersionResponseDataBean data);
        void onNoUpgrade();
    }

    /**
     * Returns at once and reports later through callback. A missing body or data gives onFailed,
     * retCode "-99" gives onRetErr, and "0" clears couldUpdate and gives onNoUpgrade. Any other
     * code, null included, sets couldUpdate and gives onRetOk.
     */
    public static void checkUpdate(final UpdateCallback callback) {
        Callback<BaseMoResponseBean<MoVersionResponseDataBean>> requestCallBack = new Callback<BaseMoResponseBean<MoVersionResponseDataBean>>() {
            @Override
            public void onResponse(Call<BaseMoResponseBean<MoVersionResponseDataBean>> call, Response<BaseMoResponseBean<MoVersionResponseDataBean>> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses, so server errors
                // end here as onFailed rather than in onFailure.
                BaseMoResponseBean<MoVersionResponseDataBean> body = response.body();
                if (body == null) {
                    callback.onFailed();
                    return;
                }

                MoVersionResponseDataBean dataBean = body.getData();
                if (dataBean == null) {
                    callback.onFailed();
                    return;
                }

                String retCode = dataBean.getRetCode();

                if ("-99".equals(retCode)) {
                    callback.onRetErr(retCode, dataBean.getRetMsg());
                    return;
                }

                if ("0".equals(retCode)) {
                    SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "couldUpdate", false);
                    callback.onNoUpgrade();
                    return;
                }

                // The flag is written before the callback runs, so anything the callback triggers,
                // such as updateViewVisibility, already sees true.
                SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "couldUpdate", true);
                callback.onRetOk(dataBean);
            }

            @Override
            public void onFailure(Call<BaseMoResponseBean<MoVersionResponseDataBean>> call, Throwable t) {
                // Network and conversion errors are logged and then reported the same way as an
                // empty reply.
                logger.error("获取app版本异常", t);
                callback.onFailed();
            }
        };
        // The request goes out here; the anonymous callback above holds the only reference to the
        // caller's UpdateCallback.
        new MoApi().checkAppVersion(requestCallBack);

    }

    /**
     * 版本检测提醒
     *
     * @param data    结果
     */
    public static void promptUpdate(final Activity context,
                                    final MoVersionResponseDataBean data) {
        // With filterMsg false, the stored never-remind choice is honoured and the never-remind
        // button is offered.
        promptUpdateWithOptions(context, data, false);
    }

    /**
     * 更新操作执行器
     */
    public static void promptUpdateWithOptions(final Activity context,
                                               final MoVersionResponseDataBean data, boolean filterMsg) {
        // 检查页面有效性
        if (context == null || context.isFinishing()) {
            // A finishing activity cannot host a dialog, so nothing is shown.
            return;
        }

        // 检测后台下载
        if (AppUtils.isServiceRunning(context,
                "com.meldenix.amoffice.ui.service.DownloadService")) {
            // No prompt appears while DownloadService runs, so a second download into the same
            // apkPath is not started. The service is matched by a class-name string, so renaming
            // the class also requires changing this string.
            ToastUtil.showToast(context, context
                    .getString(R.string.mo_downloading));
            return;
        }

        String retCode = data.getRetCode();
        String sdkVersion = data.getMinOSVersion();
        int orgSdkVersion = Build.VERSION.SDK_INT;
        // minOSVersion is read as an API level. An empty or non-numeric value falls back to the
        // device's own level, so the OS check passes. Example: "26" on an API 24 device gives 26
        // and the too-low dialog; "abc" gives 24 and no OS dialog.
        int openSdkVersion = orgSdkVersion;
        if (!TextUtils.isEmpty(sdkVersion)) {
            try {
                openSdkVersion = Integer.parseInt(sdkVersion);
            } catch (NumberFormatException e) {
            }
        }

        // 如果新版本最低支持的安卓版本号高于当前安卓版本号则提示
        if (Build.VERSION.SDK_INT < openSdkVersion) {
            /*最低安卓版本提示*/
            showOsTooLowDialog(context, data, filterMsg);


        } else if ("1".equals(retCode)) {

            /*强制更新提示*/
            showUpgradeDialog(context, data);


        } else if ("2".equals(retCode)) {

            /*可选更新*/
            showOptionalUpdateDialog(context, data, filterMsg);

        } else if ("3".equals(retCode)) {

            // Code "3" shows the optional dialog only when filterMsg is true, and then ignores the
            // never-remind flag; any other unlisted code shows nothing.
            if (filterMsg) {
                showOptionalUpdateDialog(context, data, true);
            }
        }

    }

    /**
     * 最低版本支持弹框
     */
    private static void showOsTooLowDialog(final Activity context, final MoVersionResponseDataBean data, boolean filterMsg) {
        // The never-remind flag uses the build version string itself as the preference key, so
        // silencing one build does not silence a later one. With filterMsg true, the dialog
        // appears whatever the flag says.
        boolean shouldShow = !(boolean) SharedPrefUtils.getSharedPreference(context, data.getBuildVersion(), false);

        if (filterMsg || shouldShow) {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(context.getString(R.string.alert_new_version_hint, data.getPubVersion()));
            // The dialog cannot be cancelled, so only its buttons close it.
            dialog.setCancelable(false);
            dialog.setMessage(context
                    .getString(R.string.app_not_support_os_version));
            dialog.setPositiveButton(context.getResources().getString(com.meldenix.ystnote.R.string.alert_confirm),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            // The never-remind button appears only when filterMsg is false, because with filterMsg
            // true the stored flag would be ignored anyway.
            if (!filterMsg) {
                dialog.setNeutralButton(
                        context.getResources().getString(R.string.alert_never_remind),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                SharedPrefUtils.putSharedPreference(context, data.getBuildVersion(), true);
                            }
                        });
            }

            dialog.show();
        }
    }


    /**
     * 强制更新弹框
     */
    private static void showUpgradeDialog(final Activity context, final MoVersionResponseDataBean data) {
        // Forced update: one update button and no cancel. If the URL is empty, the dialog still
        // closes and only a toast is shown.
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(context.getString(R.string.alert_new_version_hint, data.getPubVersion()));
        dialog.setCancelable(false);
        // The server's change log is shown as the dialog body as is.
        dialog.setMessage(data.getChangeLog());
        dialog.setPositiveButton(context.getResources().getString(R.string.alert_update),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String url = data.getAppUrl();
                        String newVersionCode = data.getBuildVersion();
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showToast(context, R.string.download_path_error);

                        } else {
                            // 检查安装包是否已经存在
                            if (!new File(apkPath).exists()) {
                                // 不存在则进行下载
                                downloadApk(context, url, newVersionCode);
                            } else {
                                // An existing file is reused when it is this package with a
                                // versionCode at least the new one, and the installer then runs
                                // with closeSelfAfter true. Otherwise the foreground download
                                // writes over it.
                                if (isApkUpToDate(context, newVersionCode)) {
                                    // 安装包已存在且版本号不低于新版本号，则直接安装
                                    launchInstaller(context, true);
                                } else {
                                    // 安装包已存在但版本号低于新版本号，则重新下载新安装包
                                    downloadApk(context, url, newVersionCode);
                                }

                            }
                        }
                    }
                });

        // The dialog stays open until the update button is pressed; everything after that happens
        // in the click handler.
        dialog.show();

    }

    /**
     * 可选更新弹框
     */
    private static void showOptionalUpdateDialog(final Activity context,
                                                 final MoVersionResponseDataBean data, boolean filterMsg) {

        // Uses the same build-version key as showOsTooLowDialog, so never-remind from either
        // dialog silences both for that build.
        boolean shouldShow = !(boolean) SharedPrefUtils.getSharedPreference(context, data.getBuildVersion(), false);

        if (filterMsg || shouldShow) {
            // Shared event parameters attached to the DoUpdate, CancelUpdate and NeverMindUpdate
            // log calls below.
            final Map<String, String> map = new HashMap<>();
            map.put("newVersionCode", data.getBuildVersion());
            map.put("newVersionName", data.getPubVersion());
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(context.getString(R.string.alert_new_version_hint,data.getPubVersion()));

            // Not cancelable, so every exit goes through a button and logs one of the three
            // events.
            dialog.setCancelable(false);
            String msg = data.getChangeLog();

            dialog.setMessage(msg);
            dialog.setPositiveButton(
                    context.getResources().getString(R.string.alert_update),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click time is passed as the logged event's start time.
                            String startTime = DateUtil.formatServerTimeWithMillis(context);

                            dialog.dismiss();
                            String url = data.getAppUrl();
                            String newVersionCode = data.getBuildVersion();
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showToast(context, R.string.download_path_error);
                            } else {
                                // 检查安装包是否已经存在
                                if (!new File(apkPath).exists()) {
                                    // 不存在则进行下载
                                    startDownloadService(context, url, newVersionCode);
                                    // The cast requires the hosting activity to implement LogInfo;
                                    // any other activity throws ClassCastException when this
                                    // button is pressed.
                                    AppLogUtils.getInstance().logEventWithStart(context, "DoUpdate", ((LogInfo) context).getLogViewId(), startTime, map);
                                } else {
                                    // Unlike the forced path, an up-to-date file installs without
                                    // closing the app, and new downloads go to DownloadService
                                    // instead of a progress dialog.
                                    if (isApkUpToDate(context, newVersionCode)) {
                                        // 安装包已存在且版本号不低于新版本号，则直接安装
                                        installApk(context);
                                        AppLogUtils.getInstance().logEventWithStart(context, "DoUpdate", ((LogInfo) context).getLogViewId(), startTime, map);

                                    } else {
                                        // 安装包已存在但版本号低于新版本号，则重新下载新安装包
                                        startDownloadService(context, url, newVersionCode);
                                        AppLogUtils.getInstance().logEventWithStart(context, "DoUpdate", ((LogInfo) context).getLogViewId(), startTime, map);

                                    }

                                }
                            }
                        }
                    }).setNegativeButton(context.getResources().getString(com.meldenix.ystnote.R.string.alert_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startTime = DateUtil.formatServerTimeWithMillis(context);
                    // Cancel only dismisses and logs; no preference is stored, so the prompt
                    // returns on the next check.
                    dialog.dismiss();

                    AppLogUtils.getInstance().logEventWithStart(context, "CancelUpdate", ((LogInfo) context).getLogViewId(), startTime, map);

                }

            });

            if (!filterMsg) {

                dialog.setNeutralButton(context.getResources().getString(R.string.alert_never_remind),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String startTime = DateUtil.formatServerTimeWithMillis(context);
                                dialog.dismiss();
                                // Writes the same key that shouldShow reads above, so this build
                                // no longer prompts unless filterMsg is true.
                                SharedPrefUtils.putSharedPreference(context, data.getBuildVersion(), true);
                                AppLogUtils.getInstance().logEventWithStart(context, "NeverMindUpdate", ((LogInfo) context).getLogViewId(), startTime, map);

                            }
                        });
            }
            // Shown only when filterMsg or shouldShow allows it; otherwise the method does
            // nothing.
            dialog.show();

        }
    }

    /**
     * 判断下载的apk是否属于本应用，且版本号不低于新版本号
     */
    private static boolean isApkUpToDate(Context context, String newVersionCode) {
        PackageManager pm = context.getPackageManager();
        // Reads the archive's manifest without installing it. A missing or unparseable file gives
        // null and the result false.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.packageName.equals(context.getPackageName())) {
            int remoteVersion = 0;
            try {
                // An unparseable newVersionCode stays 0, so any archive of this package counts as
                // up to date.
                remoteVersion = Integer.parseInt(newVersionCode);
            } catch (NumberFormatException e) {
            }
            // Example: archive versionCode 120 with newVersionCode "121" gives false and a new
            // download; "120" gives true.
            if (info.versionCode >= remoteVersion) {
                return true;
            }

        }

        return false;
    }

    /**
     * 判断下载的apk是否属于本应用
     */
    private static boolean isOwnPackageArchive(Context context) {
        // Used after a download to reject a file that does not parse as an APK of this same
        // package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    /**
     * 安装更新包，但是不退出当前应用
     */
    private static void installApk(final Activity context) {
        launchInstaller(context, false);
    }

    /**
     * Opens the system installer on apkPath through a URI from FileUtils2.getFileUri; the grant
     * flags let the installer read it. With closeSelfAfter true, ActivityStack.finishAll is called
     * right after the intent starts.
     */
    private static void launchInstaller(final Activity context,
                                        boolean closeSelfAfter) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileUtils2.getFileUri(new File(apkPath));
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 10020 marks this launch in the activity's onActivityResult.
        context.startActivityForResult(intent, 10020);

        if (closeSelfAfter) {
            ActivityStack.finishAll();
        }
    }

    /**
     * Passes the URL and build version as the "appUrl" and "buildVersion" extras. A null URL does
     * nothing, and an empty one is still sent.
     */
    public static void startDownloadService(Activity activity, String url, String newVersionCode) {
        if (url != null) {
            Intent downloader = new Intent(activity, DownloadService.class);
            downloader.putExtra("appUrl", url);
            downloader.putExtra("buildVersion", newVersionCode);
            AppUtils.startServiceCompat(activity, downloader);
        }
    }

    /**
     * 下载apk
     */
    private static void downloadApk(final Activity context, String url, final String newVersionCode) {
        // Foreground download for forced updates: a non-cancelable progress dialog, HttpUtils
        // streaming to apkPath, a check of the result, then installer launch or, on failure, app
        // shutdown.
        final View root = View.inflate(context, R.layout.downprogressdialog, null);
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setCustomView(root);
        dialog.setCancelable(false);

        final View customView = dialog.getCustomView();

        //下载进度条的显示
        final ProgressBar progressBar = (ProgressBar) customView.findViewById(R.id.downloading_progress);
        // Progress is shown in whole percent, so the bar's range is 0 to 100.
        progressBar.setMax(100);

        //已下载百分比
        final TextView percentText = (TextView) customView
                .findViewById(R.id.downloadingpercent);

        //文件总大小
        final TextView fileSizeText = (TextView) customView
                .findViewById(R.id.downloadingsize);

        // The dialog is shown before the storage check, so that check's failure path must dismiss
        // it.
        dialog.show();

        //开始下载
        HttpUtils http = new HttpUtils();
        // Without mounted external storage, the dialog closes with a toast and the app stays open,
        // unlike the download-failure path.
        if (!FileHelper.isExternalStorageMounted()) {
            dialog.dismiss();
            ToastUtil.showToast(context, R.string.sure_phone_sdcard);
        } else {
            // The folder must exist before HttpUtils writes the target file.
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The false argument turns off resume, so each download starts from the beginning.
            http.download(url, apkPath, false,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // A reported length that differs from the file size, or a file that is
                            // not an APK of this package, is treated as failure. A negative
                            // contentLength, meaning unknown, skips the size test. The failure
                            // path runs onFailure with nulls, which deletes the file and exits.
                            if ((responseInfo.contentLength >= 0 && responseInfo.contentLength != responseInfo.result.length())
                                    || !isOwnPackageArchive(context)) {
                                onFailure(null, null);
                            } else {
                                //下载成功，安装apk
                                percentText.setText(context.getString(R.string.download_success));
                                // The success text stays up for 800 ms before the dialog closes,
                                // while the installer is launched at once.
                                percentText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 800);
                                launchInstaller(context, true);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The partial or rejected file is deleted, so a later prompt cannot
                            // take it for an existing package.
                            File file = new File(apkPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            percentText.setText(context.getString(R.string.download_failed));
                            percentText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // After the failure text has shown for 800 ms,
                                    // ActivityStack.finishAll is called, so a failed forced update
                                    // ends the session.
                                    ActivityStack.finishAll();
                                }
                            }, 800);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            //down loading总大小
                            double totalSize = total;

                            //已经下载的大小
                            double currentSize = current;

                            // Multiplies as long before dividing; e.g. current 2,500,000 of total
                            // 10,000,000 gives 25.
                            int progress = (int) (100L * current / total);
                            String percent = progress + "%";
                            progressBar.setProgress(progress);
                            percentText.setText(percent);

                            // Both sizes go through FileHelper.formatFileSize and are shown as
                            // current/total.
                            String totalSizeString = FileHelper.formatFileSize(totalSize);
                            String currentSizeString = FileHelper.formatFileSize(currentSize);
                            String sizeStr = currentSizeString + "/" + totalSizeString;
                            fileSizeText.setText(sizeStr);
                        }
                    });

        }
    }

    /**
     * 根据是否可更新设置视图的可见性
     */
    public static void updateViewVisibility(Context context,
                                            View containerView) {
        // Shows the container only while couldUpdate is true. checkUpdate writes that flag, and
        // before any check it reads as false. INVISIBLE keeps the view's space in the layout.
        if (containerView != null) {
            //检查是否有可用更新
            boolean hasPkg = (boolean) SharedPrefUtils.getSharedPreference(context, "couldUpdate", false);

            if (hasPkg) {
                containerView.setVisibility(View.VISIBLE);
            } else {
                containerView.setVisibility(View.INVISIBLE);
            }
        }
    }


}
