/*
 * Opens a document in an external office app through that app's AIDL service, checking several
 * things first. openDocument runs as a chain of checks: a running download, the cached version
 * info, the encryption iv/key, then the installed app's version against the offered one, and
 * finally a decrypt or encrypt step. Any check that needs network or background work starts it and
 * returns, and the callback (the version callback, keyCallback or messageHandler) calls
 * openDocument again to resume the chain. openOrPrompt binds the service and starts OpenWpsThread,
 * which waits for the officeService proxy, prepares the file path, builds intent extras for
 * read-only mode and the watermark, and calls the open method that matches the file type.
 * serviceBound and officeService are shared by the binding code, the connection callback and the
 * thread, and the owner must call unbindWpsService or cancel when done.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import cn.wps.moffice.service.OfficeService;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.VersionResponseBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.DownloadWpsService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import avatar.MoApi;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WPS启动辅助类
 */
public class WpsLauncher {

    private static final Logger logger = Logger.getLogger(WpsLauncher.class);

    /**
     * Host screen: it supplies dialogs, the progress indicator, preferences, service binding and
     * activity launches.
     */
    private BaseActivity activity;
    /**
     * AIDL proxy to the office service, set in onServiceConnected and cleared on disconnect; it
     * stays null until the async bind completes, so OpenWpsThread polls for it.
     */
    private OfficeService officeService;
    /**
     * Document to open; openDocument and OpenWpsThread read it without a null check on the
     * encryption and type paths, so it must be set before opening.
     */
    private FileInfoBean fileInfo;
    /**
     * Location of the downloaded installer; isDownloadedVersion and installWps both require the
     * file to exist here.
     */
    private String wpsApkPath = OpenFixedItemClosure.rootDir + "download" + File.separator + "wps_moffice.apk";
    /**
     * True once bindService has accepted the bind request; bindWpsService then skips rebinding,
     * and unbindWpsService only unbinds when it is set.
     */
    private boolean serviceBound = false;


    /**
     * Leaves fileInfo null, so setFileInfo must be called before openDocument.
     */
    public WpsLauncher(BaseActivity activity) {
        this.activity = activity;
    }

    public WpsLauncher(BaseActivity activity, FileInfoBean fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    /**
     * 打开文档
     */
    public void openDocument() {
        //判断wps app是否正在下载中
        if (AppUtils.isServiceRunning(activity, "com.meldenix.amoffice.ui.service.DownloadWpsService")) {
            // Opening is refused while the download service runs, so a half-written installer is
            // never offered or installed.
            ToastUtil.showToast(activity, activity.getString(R.string.wps_downloading));
        } else {
            //检查wps更新配置
            String version = (String) SharedPrefUtils.getSharedPreference(activity, "wpsVersionInfo", "");
            // With no stored version info, fetch it first; fetchVersionInfo stores the response
            // and calls openDocument again, which then skips this branch.
            if (TextUtils.isEmpty(version)){
                //请求发送
                activity.showLoadProgress();
                Callback<String> wpsLatestVersionCallback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        activity.dismissLoadProgress();
                        // An empty body is treated like a network failure and only shows a toast.
                        String specData = SessionHelper.getResponseBody(response);

                        if (!TextUtils.isEmpty(specData)) {
                            //没有更新配置时获取更新，并打开文件
                            fetchVersionInfo(specData);
                        } else {
                            ToastUtil.showToast(activity, activity.getString(R.string.get_wps_exception,
                                    "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u6b63\u5e38!"));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        activity.dismissLoadProgress();
                        ToastUtil.showToast(activity, activity.getString(R.string.get_wps_exception,
                                "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u6b63\u5e38!"));
                    }
                };
                MoApi moApi = new MoApi();
                moApi.getWpsLatestVersion(activity, wpsLatestVersionCallback);
                // Return so nothing below runs until the version info has been stored.
                return;
            }
            // Non-whitelisted users keep keys on MainApplication: encrypt_version 1 needs the
            // getIv/getKey pair, and any other version needs the getIvSM/getKeySM pair; a missing
            // value fetches keys and keyCallback resumes openDocument.
            if (!SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())) {
                //打开文件 前提检查 非白名单用户的加密文件，如果iv或key不存在去获取
                MainApplication mainApp = (MainApplication) activity.getApplication();
                String zjzsId = mainApp.getIv();
                String ystFlag = mainApp.getKey();
                String oauthToken = mainApp.getIvSM();
                String userId = mainApp.getKeySM();
                if (fileInfo.getEncrypt_version() == 1) {
                    if (TextUtils.isEmpty(zjzsId) || TextUtils.isEmpty(ystFlag)) {
                        activity.showLoadProgress();
                        MoApi moApi = new MoApi();
                        moApi.get3desIvKey(keyCallback);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(userId)) {
                        activity.showLoadProgress();
                        MoApi moApi = new MoApi();
                        moApi.get3desIvKey(keyCallback);
                        return;
                    }
                }
            }
            // Whitelisted users keep the same two key pairs on the current user record and follow
            // the same version rule.
            if (SessionHelper.isWhiteListUser()&&"Y".equals(fileInfo.getIsencrypt())){
                //打开文件 前提检查 白名单用户的加密文件，如果iv或key不存在就去获取
                CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
                if (fileInfo.getEncrypt_version() == 1){
                    if (TextUtils.isEmpty(userDataBean.getIv()) || TextUtils.isEmpty(userDataBean.getKey())){
                        activity.showLoadProgress();
                        MoApi moApi = new MoApi();
                        moApi.get3desIvKey(keyCallback);
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(userDataBean.getIvSM()) || TextUtils.isEmpty(userDataBean.getKeySM())){
                        activity.showLoadProgress();
                        MoApi moApi = new MoApi();
                        moApi.get3desIvKey(keyCallback);
                        return;
                    }

                }
            }

            //解析更新配置，并检查更新版本
            try {
                Gson gson = new Gson();
                // The stored value is the raw server response saved by fetchVersionInfo, so it is
                // parsed again on every open.
                VersionResponseBean versionResponseBean = gson.fromJson(version, VersionResponseBean.class);
                VersionResponseBean.VersionResponseDataBean dataBean = versionResponseBean.getData();
                String upState = dataBean.getRetCode();//	更新操作码:0=不需升级,1=建议升级,2=强制升级
                String dlNewVersion = dataBean.getBuildVersion();//	唯一版本号
                String dlWpsUrl = dataBean.getAppUrl();//	地址
                String wpsUpdateInfo = dataBean.getChangeLog();//更新说明

                //1.判断是否安装了wps
                boolean isIntallWps = AppUtils.isPackageInstalled(activity, "com.kingsoft.moffice_pro");
                // Without the app installed the document is not opened: an already downloaded
                // installer of the offered version gives the install prompt, and otherwise the
                // download prompt appears.
                if (!isIntallWps) {
                    if (isDownloadedVersion(dlNewVersion)) {
                        //弹出安装提示
                        showInstallDialog(false);
                    } else {
                        //弹出下载提示
                        showDownloadDialog(dlWpsUrl, dlNewVersion);
                    }
                } else {
                    //2.判断wps已安装版本和下载版本
                    int nowVc = AppUtils.getVersionCode(activity, "com.kingsoft.moffice_pro");
                    // A non-numeric build version leaves newVc at 0, so the upgrade branch only
                    // runs for an installed code below 0. Example: installed 1200 and offered
                    // "1300" enters it; offered "abc" goes straight to opening.
                    int newVc = 0;
                    try {
                        newVc = Integer.valueOf(dlNewVersion);
                    } catch (NumberFormatException e) {
                    }
                    // When an upgrade exists but the code is neither "1" nor "2", control falls
                    // through and the document opens in the installed version.
                    if (nowVc < newVc) {
                        //建议升级：已下载则提示安装，否则提示升级
                        if ("1".equals(upState)) {
                            if (isDownloadedVersion(dlNewVersion)) {
                                //弹出安装提示
                                showInstallDialog(false);
                            } else {
                                showUpdateDialog(wpsUpdateInfo, dlWpsUrl, dlNewVersion, false);
                            }
                            return;
                        }
                        //强制升级：已下载则提示安装，否则提示升级
                        if ("2".equals(upState)) {
                            if (isDownloadedVersion(dlNewVersion)) {
                                //弹出安装提示
                                showInstallDialog(true);
                            } else {
                                showUpdateDialog(wpsUpdateInfo, dlWpsUrl, dlNewVersion, true);
                            }
                            return;
                        }

                    }
                    //不需要升级 直接去打开文档

                    //白名单用户的加密文件先解密，非白名单用户的v1.0加密文件先处理再打开
                    if (SessionHelper.isWhiteListUser() && "Y".equals(fileInfo.getIsencrypt())) {
                        // Whitelisted encrypted files are decrypted in the background, and
                        // messageHandler calls openDocument again when that finishes.
                        activity.showLoadProgress();
                        FileUtils2.decryptFileAsync(activity, messageHandler, fileInfo);
                    } else if(!SessionHelper.isWhiteListUser()&& "Y".equals(fileInfo.getIsencrypt())){
                        //并且加密是v1.0
                        if (fileInfo.getEncrypt_version()==1) {
                            // Non-whitelisted files with encrypt_version 1 are processed by
                            // encryptFileAsync first; other encrypt versions and unencrypted files
                            // open directly.
                            activity.showLoadProgress();
                            FileUtils2.encryptFileAsync(activity, messageHandler, fileInfo);
                        } else {
                            //非v1.0再直接打开
                            openOrPrompt();
                        }
                    } else {
                        //非加密直接打开
                        openOrPrompt();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void unbindWpsService() {
        // Unbinds only when a bind was recorded by bindWpsService.
        if (serviceBound) {
            activity.unbindService(serviceConnection);
        }
    }

    /** Screens closing while a document is opened stop the launcher under this name. */
    public void cancel() {
        unbindWpsService();
    }

    /**
     * 设置升级对话框
     */
    private void showUpdateDialog(String showInfo, final String dlWpsUrl, final String newVersionCode, boolean isForceUp) {
        // Cannot be dismissed by back or outside taps, so the user must pick a button; "update
        // now" hands the URL and build version to the download service.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(activity.getString(R.string.update_hint));
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.wps_update_info));
        dialog.setPositiveButton(activity.getResources().getString(
                R.string.alert_update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadWps(dlWpsUrl, newVersionCode);
            }
        });
        // With isForceUp true, "later" also opens the document in the installed version; with it
        // false, "later" only closes the dialog and nothing is opened.
        if (isForceUp) {
            dialog.setNegativeButton(activity.getResources().getString(
                    R.string.alert_remind_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openOrPrompt();
                }
            });
        } else {
            dialog.setNegativeButton(activity.getResources().getString(
                    R.string.alert_remind_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * 设置wps下载对话框
     */
    private void showDownloadDialog(final String dlWpsUrl, final String newVersionCode) {
        // Shown only when the app is not installed, so "later" just closes it and leaves the
        // document unopened.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(activity.getString(R.string.download_cmb_wps));
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.uninstall_need_download_wps));
        dialog.setPositiveButton(activity.getResources().getString(
                R.string.alert_download_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadWps(dlWpsUrl, newVersionCode);
            }
        });
        dialog.setNegativeButton(activity.getResources().getString(
                R.string.alert_remind_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置wps稍后或安装对话框
     */
    private void showInstallDialog(boolean isForceUp) {
        // "Install now" launches the system installer on wpsApkPath; "later" opens the document
        // only when isForceUp is true, matching showUpdateDialog.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(activity.getString(R.string.install_cmb_wps));
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.install_cmb_wps_rightnow));
        dialog.setPositiveButton(activity.getResources().getString(
                R.string.alert_install_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                installWps();
            }
        });
        if (isForceUp) {
            dialog.setNegativeButton(activity.getResources().getString(
                    R.string.alert_remind_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openOrPrompt();
                }
            });
        } else {
            dialog.setNegativeButton(activity.getResources().getString(
                    R.string.alert_remind_later), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * 判断下载的包是否是需要下载的新版本
     */
    private boolean isDownloadedVersion(String newVersion) {
        //判断上次下载过的成功版本，和当前从接口返回的版本进行判断
        String dlWpsVersionCode = (String) SharedPrefUtils.getSharedPreference(activity, "dlWpsVersionCode", "");
        // All three must hold: a stored download code exists, it equals the offered code, and the
        // file is still on disk. Example: stored "1300", offered "1300", file deleted gives false,
        // so the download prompt is shown instead.
        return !TextUtils.isEmpty(dlWpsVersionCode) && newVersion.equals(dlWpsVersionCode) && new File(wpsApkPath).exists();
    }

    /**
     * 绑定WPS服务并打开文档，绑定失败时弹出设置引导
     */
    private void openOrPrompt() {
        // A successful bind only means a request was accepted, so the progress indicator stays up
        // until OpenWpsThread has waited for the proxy and dismisses it.
        boolean isSuccess = bindWpsService();
        if (isSuccess) {
            activity.showLoadProgress();
            OpenWpsThread openWpsThread = new OpenWpsThread();
            openWpsThread.start();
        } else {
            // 设置提醒对话框
            final MaterialDialog dialog = new MaterialDialog(activity);
            dialog.setTitle(activity.getString(R.string.alert_tips));
            dialog.setCancelable(false);
            dialog.setMessage(activity.getString(R.string.bind_wps_server_failed));
            dialog.setPositiveButton(R.string.permission_set_guide, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The guide page receives the device brand, model and SDK level as query
                    // parameters so it can show settings steps for that device.
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    // 设备信息
                    String brand = Build.BRAND;
                    String model = Build.MODEL;

                    ConfigDataBean configDataBean = new ConfigDataBean();
                    configDataBean.setId("0000");
                    configDataBean.setName("");
                    configDataBean.setWebUrl("https://portal.example/mobileoa/app/androidautoboot/index.html?brand=" + brand + "&model="
                            + model + "&version=" + currentapiVersion);
                    configDataBean.setWebNavBar("N");
                    configDataBean.setWebOrientation("P");
                    configDataBean.setWebToolBar("N");
                    // H5跳转
                    configDataBean.setWebType("0");

                    // Screens that implement LogInfo pass their log view id as "fromView" to the
                    // web screen.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    if (activity instanceof LogInfo) {
                        LogInfo activity2 = (LogInfo) activity;
                        intent.putExtra("fromView", activity2.getLogViewId());
                    }
                    intent.putExtra("ConfigDataBean", configDataBean);
                    // 打开H5界面
                    WebApiUtils.openBusinessSys(activity, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), intent,
                            false, -1);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true at once when already bound; otherwise it binds with an action plus package,
     * which makes the intent explicit as Android requires for bindService since API 21.
     */
    private boolean bindWpsService() {
        if (!serviceBound) {
            Intent intent = new Intent();
            intent.setAction("cn.wps.moffice.service.ProOfficeService");
            intent.setPackage("com.kingsoft.moffice_pro");
            // "DisplayView" is an extra passed to the office service along with the bind request.
            intent.putExtra("DisplayView", true);
            boolean isSucess = activity.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            // Only a successful request sets serviceBound; the proxy itself arrives later through
            // serviceConnection.
            if (isSucess) {
                serviceBound = true;
                return true;
            } else {
                activity.unbindService(serviceConnection);
                return false;
            }
        }
        return true;
    }

    /**
     * 安装wps
     */
    private void installWps() {
        // Installs from the same path checked by isDownloadedVersion; a missing file shows a toast
        // and launches nothing.
        File mainAPP = new File(wpsApkPath);
        if (mainAPP.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = FileUtils2.getFileUri(mainAPP);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            // The read grant lets the system installer open the URI returned by
            // FileUtils2.getFileUri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 10020);
        } else {
            ToastUtil.showLongToast(
                    activity, activity.getString(R.string.wps_install_package_unexist));
        }
    }

    /**
     * 下载wps
     */
    private void downloadWps(String appUrl, String buildVersion) {
        // A null URL shows an error toast; otherwise the download service gets the URL and build
        // version as extras.
        if (null != appUrl) {
            //下载
            Intent intent = new Intent(activity, DownloadWpsService.class);
            intent.putExtra("appUrl", appUrl);
            intent.putExtra("buildVersion", buildVersion);
            AppUtils.startServiceCompat(activity, intent);
        } else {
            ToastUtil.showLongToast(activity, activity.getString(R.string.wps_download_url_error));
        }
    }

    /**
     * 接收解密处理后的消息
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Both codes carry a Boolean in msg.obj; on success openDocument runs the whole chain
            // again from the start, and on failure only a toast is shown.
            switch (msg.what) {
                case 9001:
                case 9002:
                    activity.dismissLoadProgress();
                    boolean isSucess = (Boolean) msg.obj;
                    if (isSucess) {
                        openDocument();
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.file_open_failed));
                    }
                    break;
            }
        }
    };

    /**
     * 获取3des验证秘钥回调
     */
    private Callback<String> keyCallback = new Callback<String>() {

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // The response is handed to user.session.SessionHelper, a separate class from the
            // SessionHelper used elsewhere; openDocument resumes only when it returns true, and a
            // false result shows nothing.
            activity.dismissLoadProgress();
            String encodeData = SessionHelper.getResponseBody(response);
            if (!TextUtils.isEmpty(encodeData)) {
                if (user.session.SessionHelper.fetchEncryptIvKey(activity, encodeData)) {
                    openDocument();
                }
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.get_iv_key_error_info,
                        "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u6b63\u5e38!"));
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            activity.dismissLoadProgress();
            ToastUtil.showToast(activity, activity.getString(R.string.get_iv_key_error_info,
                    "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u6b63\u5e38!"));
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the OfficeService proxy that OpenWpsThread polls for
            // and then uses.
            officeService = OfficeService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            officeService = null;
        }
    };

    /**
     * The four handle fields keep whatever the open call returned, so the catch block can close a
     * handle left open if a later step throws.
     */
    class OpenWpsThread extends Thread {
        private Document document = null;
        private PDFReader pdfReader = null;
        private Presentation presentation = null;
        private Workbook workbook = null;

        @Override
        public void run() {
            String filePath = null;
            boolean isReadOnly = false;
            if (fileInfo != null) {
                // Source type "0" builds the path from path, id and extension. Example:
                // "/a/Y1/docs/", "123" and "docx" give "/a/Y1/docs/123.docx".
                if ("0".equals(fileInfo.getSource_type())) {//缓存文件
                    filePath = fileInfo.getFile_path() + fileInfo.getFile_id() + "." + fileInfo
                            .getFile_extension();
                    //大于10M时只读
                    if (fileInfo.getFile_size() > 10 * 1024 * 1024) {
                        // 10 * 1024 * 1024 = 10,485,760 bytes; any larger file is opened
                        // read-only.
                        isReadOnly = true;
                    } else {
                        isReadOnly = false;
                    }

                    //缓存文件拷贝到外部缓存目录给wps读取
                    File srcFile = new File(filePath);
                    String ystId = fileInfo.getYst_id();
                    // The sub-path starting at yst_id is rebuilt under the external cache dir.
                    // Example: "/a/Y1/docs/" with yst_id "Y1" becomes "<externalCache>/Y1/docs/",
                    // and the thread stops if yst_id does not occur in the path.
                    int idx = fileInfo.getFile_path().indexOf(ystId);
                    if (idx == -1) {//没有找到
                        return;
                    } else {
                        String newPath = activity.getExternalCacheDir().getAbsolutePath()
                                + "/"
                                + fileInfo.getFile_path().substring(idx);
                        // The copy needs the target directory, so the thread stops if createDirs
                        // fails.
                        if (!FileUtils2.createDirs(newPath)) {
                            return;
                        }
                        File destFile = new File(newPath + fileInfo.getFile_id() + "." + fileInfo.getFile_extension());
                        try {
                            InputStream inputStream = new FileInputStream(srcFile);
                            OutputStream outputStream = new FileOutputStream(destFile);
                            // The file is copied in 1 KB chunks; filePath switches to the copy
                            // only after the copy completes, so an IOException leaves the original
                            // path in place.
                            byte[] buf = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, bytesRead);
                            }
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            filePath = destFile.getAbsolutePath();
                        } catch (IOException e) {
                        }
                    }

                } else {
                    // Other sources treat file_path as the full path and measure size from the
                    // file itself; File.length returns 0 for a missing file, which gives editable
                    // mode.
                    filePath = fileInfo.getFile_path();

                    File tmp = new File(filePath);
                    if (tmp.length() > 10 * 1024 * 1024) {
                        isReadOnly = true;
                    } else {
                        isReadOnly = false;
                    }

                }
            } else {
                isReadOnly = false;
            }
            int count = 0;

            // Binding is asynchronous, so this waits for onServiceConnected: at most five
            // one-second sleeps, about five seconds, before giving up.
            if (serviceBound) {
                while (officeService == null) {
                    if (count < 5) {
                        count++;
                        logger.error("\u7ed1\u5b9a\u7684\u670d\u52a1\u4e3a\u7a7a,\u4f11\u77201\u79d2\u7b49\u5f85\u8fd4\u56de");
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        break;
                    }
                }
            }

            activity.dismissLoadProgress();

            // The thread stops without opening when the proxy never arrived or no path was built.
            if (officeService == null) {
                logger.error("\u7ed1\u5b9a\u7684\u670d\u52a1\u4e3anull");
                return;
            }

            if (filePath == null) {
                logger.error("\u6ca1\u6709\u627e\u5230\u6307\u5b9a\u7684\u6587\u4ef6");
                return;
            }

            try {
                Intent intent = new Intent();
                // These extras tell the office service which app called it and which agent class
                // to use; "OpenMode" is added only for read-only files.
                intent.putExtra("ThirdPackage", activity.getPackageName());
                intent.putExtra("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent2");
                if (isReadOnly) {
                    intent.putExtra("OpenMode", "ReadOnly");
                }

                // A watermark of "<name>/<sapID> <yyyy-MM-dd HH:mm:ss>" is added only when the
                // config for the file's sys_id has WebWatermark "Y"; otherwise the text is empty.
                ConfigDataBean config = ConfigRepository.findAnyConfig(fileInfo.getSys_id());
                if (config != null){
                    if ("Y".equals(config.getWebWatermark())) {
                        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
                        StringBuffer mark = new StringBuffer();
                        mark.append(currentUser.getName());
                        mark.append("/");
                        mark.append(currentUser.getSapID());
                        mark.append(" ");
                        mark.append(DateUtil.formatMillis(System.currentTimeMillis(),
                                "yyyy-MM-dd HH:mm:ss"));
                        intent.putExtra("WaterMaskText", mark.toString());
                    } else {
                        intent.putExtra("WaterMaskText", "");
                    }
                } else {
                    intent.putExtra("WaterMaskText", "");
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");

                // 按文档类型码选择打开方式
                switch (FileUtils2.getDocumentTypeCode(fileInfo.getFile_extension())) {
                    // Type codes come from FileUtils2.getDocumentTypeCode: 30 and 34 open as word
                    // documents and 31 as a spreadsheet, both with watermark alpha 17 of 255
                    // (about 7% black). 32 opens as a presentation and 33 in the PDF reader, both
                    // with alpha 13; any other code opens nothing.
                    case 30:
                    case 34:
                        intent.putExtra("WaterMaskColor", Color.argb(17, 0, 0, 0));
                        document = officeService.openWordDocument(filePath, "", intent);
                        break;
                    case 31:
                        intent.putExtra("WaterMaskColor", Color.argb(17, 0, 0, 0));
                        workbook = officeService.openSpreadsheet(filePath, "", intent);
                        break;
                    case 32:
                        intent.putExtra("WaterMaskColor", Color.argb(13, 0, 0, 0));
                        presentation = officeService.openPresentation(filePath, "", intent);
                        break;
                    case 33:
                        intent.putExtra("WaterMaskColor", Color.argb(13, 0, 0, 0));
                        pdfReader = officeService.openPDFReader(filePath, "", intent);
                        break;
                    default:
                        break;
                }
            } catch (RemoteException e) {
                // A remote failure is only logged, and no handle is closed on this path.
                logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
            } catch (Exception e) {
                // Any other failure closes each handle that was already opened, so nothing stays
                // open in the office app.
                logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
                if (document != null) {
                    try {
                        document.close();
                    } catch (RemoteException e1) {
                        logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
                    }
                }
                if (pdfReader != null) {
                    try {
                        pdfReader.close();
                    } catch (RemoteException e1) {
                        logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
                    }
                }
                if (workbook != null) {
                    try {
                        workbook.close();
                    } catch (RemoteException e1) {
                        logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
                    }
                }
                if (presentation != null) {
                    try {
                        presentation.close();
                    } catch (RemoteException e1) {
                        logger.error("AIDL\u8c03\u7528WPS\u5931\u8d25", e);
                    }
                }
            }
        }
    }


    private void fetchVersionInfo(final String specData) {
        // The anonymous callback forwards the untyped onSuccess and onFail calls to the typed
        // overloads below by casting the data.
        ResponseParser.parseResponse(specData, VersionResponseBean.class, new ResponseParser.DataCallback() {

            @Override
            public void onSuccess(Object data, String code, String message) {
                VersionResponseBean.VersionResponseDataBean vt = (VersionResponseBean.VersionResponseDataBean)data;
                onSuccess(vt, code, message);
            }

            @Override
            public void onFail(Object data, String code, String message) {
                onFail((VersionResponseBean.VersionResponseDataBean) data, code, message);
            }

            public void onSuccess(VersionResponseBean.VersionResponseDataBean data, String code, String message) {
                // Only codes "0", "1" and "2" store the raw response and resume openDocument; any
                // other success code does nothing.
                if ("0".equals(code) || "1".equals(code) || "2".equals(code)) {//不更新||建议更新||强制更新
                    //保存更新信息，在提醒时取出解析
                    SharedPrefUtils.putSharedPreference(activity, "wpsVersionInfo",
                            specData);
                    openDocument();
                }
            }

            @Override
            public void onException(Exception e) {
                logger.error(e);
            }

            public void onFail(VersionResponseBean.VersionResponseDataBean data, String code, String message) {
                // Only code "-99" shows the server message; other failure codes are silent.
                if ("-99".equals(code)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.get_wps_exception,
                            message));
                }
            }
        });
    }

    /**
     * Replaces the document for the next openDocument call; a thread that is already running reads
     * the field when it runs.
     */
    public void setFileInfo(FileInfoBean fileInfo) {
        this.fileInfo = fileInfo;
    }
}
