/*
 * Supplies the host environment that other modules read: values taken from the stored application
 * context, single sign-on config for the current user, navigation to host screens, locale and
 * lifecycle hooks, sharing and toasts. init must run first, because nearly every method reads the
 * context it stores. SERVER, read once from a system property, drives getBaseUrl, getInterceptor
 * and url(): when it is empty, addresses stay as written; when it is set, scheme, host and port
 * are rewritten to plain HTTP on port 8090 of that host. previewImages passes its file list
 * through MainApplication and passes only flags and an index in the intent.
 */
package com.meldenix.amoffice.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.bumptech.glide.Glide;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.GalleryActivity;
import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amofficebase.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.AppInfoApi;
import app.data.AppHost;
import app.db2.FileInfoDbHelper;
import app.util2.AppLogUtils;
import app.util2.HailStateHelper;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import avatar.MoApi;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 宿主为笔记等模块提供的环境与操作（LocaleUtils.getConfigBean() 读取），由 MainApplication 放入 ObjectCache。
 * <p>
 * 服务器地址只有一个设置：系统属性 amoffice.server（一个主机，如 127.0.0.1）。不设时各请求发往代码写明的地址；
 * 设置后 HTTP 后台在 http://主机:8090，IM 服务器在该主机的 8087（HTTP）、8088（CMP）、8089（会议 WebSocket）。
 */
public class AppHostImpl implements AppHost {

    /**
     * Read once at class load, so later changes to the property have no effect. Empty means no
     * override, and every server-dependent branch here and in MainApplication tests it with
     * TextUtils.isEmpty.
     */
    public static final String SERVER = System.getProperty("amoffice.server", "");

    /**
     * Set only by init; it stays null until then, so context-reading methods fail if they are
     * called earlier.
     */
    private Context context;

    @Override
    public boolean isDebugMode() {
        // FLAG_DEBUGGABLE reflects the debuggable attribute the package was built with, not any
        // runtime switch.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void init(Context context) {
        // Keeping the application context rather than the one passed in stops this long-lived
        // object, held in ObjectCache, from retaining an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getStorageRoot() {
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getChannel() {
        return context.getPackageName();
    }

    /**
     * 以当前用户为应用 appId 做单点登录，回调得到 data 与 token；无用户或登录失败视为已登出。
     */
    @Override
    public void requestConfig(final Callback2 callback, String appId) {
        // With no session user, the caller is told it is logged out and no network call is made.
        if (SessionHelper.getCurrentUser() == null) {
            callback.onLoggedOut();
            return;
        }
        AppInfoApi.loginSso(appId, new AppInfoApi.AppInfoCallback<SSOLoginRepDataBeanV2>() {
            @Override
            public void onSuccess(SSOLoginRepDataBeanV2 data) {
                // On success the callback receives the response's data and token as two separate
                // values.
                callback.onResult(data.getData(), data.getToken());
            }

            @Override
            public void onFailed(String errorCode, String message) {
                // The error code and message are dropped, so to the caller any failure looks the
                // same as being logged out.
                callback.onLoggedOut();
            }
        });
    }

    @Override
    public void openHome(Activity activity) {
        // Picks the full container when HailStateHelper reports the option disabled, and the
        // simplified container otherwise.
        activity.startActivity(new Intent(activity, HailStateHelper.isOptionDisabled(activity)
                ? ContainerActivity.class : SimplifiedContainerActivity.class));
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Resuming any activity marks the process as in the foreground; onActivityDestroy is the
        // only place here that sets it back.
        MainApplication.getInstance().setInBackground(false);
    }

    @Override
    public void onPageResume() {
        LocaleUtils.applyUserLocale(context);
    }

    @Override
    public void onActivityStop(Activity activity, String pageName, String startTime) {
        AppLogUtils.getInstance().logViewDuration(activity, pageName, startTime, null);
    }

    @Override
    public void applyLocale(Activity activity) {
        LocaleUtils.applyUserLocale(activity);
    }

    /**
     * 打开手势锁校验，校验通过时以 RESULT_OK 与 result=true 返回。
     */
    @Override
    public void startLockVerify(Activity activity, int requestCode, String appId) {
        Intent intent = new Intent(activity, LockActivity.class);
        // Both extras are for LockActivity; the request code lets the caller match the result in
        // onActivityResult.
        intent.putExtra("checkGesturePwdFromJSAPI", true);
        intent.putExtra("webAppId", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        return TextUtils.isEmpty(SERVER) ? "https://app.corp.example/ystnote/" : "http://" + SERVER + ":8090/ystnote/";
    }

    @Override
    public String getAppVersion() {
        try {
            // Reads the versionName of this package itself; lookup failure yields an empty string
            // rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设置了 amoffice.server 时，把请求改发到该主机上的 HTTP 后台（明文 HTTP，路径不变）。
     */
    @Override
    public Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                if (TextUtils.isEmpty(SERVER)) {
                    // No override: the request is passed on untouched.
                    return chain.proceed(request);
                }
                // Only scheme, host and port are replaced; the path, query, method, headers and
                // body carry over. Example: any request for /a?b=1 goes to the same path and query
                // on SERVER, port 8090, over HTTP.
                HttpUrl url = request.url().newBuilder().scheme("http").host(SERVER).port(8090).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        };
    }

    /**
     * 代码写明的地址：设置了 amoffice.server 时改指向该主机上的 HTTP 后台（明文 HTTP，路径与参数不变），不设时原样返回。
     */
    public static String url(String url) {
        // parsed stays null when there is no override, when the input is null, or when
        // HttpUrl.parse rejects it; in each of these cases the input is returned unchanged.
        HttpUrl parsed = TextUtils.isEmpty(SERVER) || url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : parsed.newBuilder().scheme("http").host(SERVER).port(8090).build().toString();
    }

    @Override
    public void clearCache(Context appContext) {
        // Glide requires disk-cache clearing to run on a background thread, so this must not be
        // called from the main thread.
        Glide.get(appContext).clearDiskCache();
    }

    @Override
    public void refreshSession() {
        new MoApi().refreshSessionId(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                user.session.SessionHelper.refreshSessionId(context, response.body(), null);
            }

            // A network failure leaves the current session id as it was.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both yield false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void openWithParams(Activity activity, HashMap<String, String> params, int anim) {
        // Only the "url" entry is read; the system picks which app handles the VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(params.get("url")));
        activity.startActivity(intent);
    }

    /**
     * 打开图片选择，结果（data 中的 JSON）由调用方在 onActivityResult 中读取。
     */
    @Override
    public void openAlbum(Activity activity, int screenId, String pageTag, HashMap<String, String> params) {
        Intent intent = new Intent(activity, ImageFileSelectActivity.class);
        // The map travels as a Serializable extra; screenId serves as the request code for
        // matching the result.
        intent.putExtra("param_map", params);
        intent.putExtra("sysID", pageTag);
        activity.startActivityForResult(intent, screenId);
    }

    @Override
    public void previewImages(Activity activity, int screenId, String pageTag, List<String> params, int level) {
        List<FileInfoBean> files = new ArrayList<>();
        for (String path : params) {
            FileInfoBean file = new FileInfoBean();
            file.setFile_path(path);
            files.add(file);
        }
        // The paths go through the process-wide list on MainApplication rather than the intent,
        // and each call replaces the previous list.
        MainApplication.getInstance().setFileInfoList(files);
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("sysID", pageTag);
        intent.putExtra("mutiFilePreview", true);
        // level is passed as the index of the image to show first.
        intent.putExtra("imageIndex", level);
        // One flag per image, all false, sized to match the list.
        intent.putExtra("standbyList", new boolean[files.size()]);
        activity.startActivity(intent);
    }

    @Override
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    @Override
    public String resolveFilePath(String baseUrl, String resPath) {
        // The record is looked up by the current user's id plus baseUrl and resPath; a missing
        // record yields an empty string.
        FileInfoBean file = FileInfoDbHelper.getInstance(context)
                .getFileById(SessionHelper.getCurrentUser().getYstID(), baseUrl, resPath);
        return file == null ? "" : file.getFile_path();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Only the current activity counts; destroying an older activity in the back stack leaves
        // the flag unchanged.
        if (activity == MainApplication.getInstance().getCurrentActivity()) {
            MainApplication.getInstance().setInBackground(true);
        }
    }

    @Override
    public void startActivityForAuth(Activity activity, String pkgName, String url, Intent intent, boolean needLogin, int anim) {
        WebApiUtils.openBusinessSys(activity, pkgName, url, intent, needLogin, anim);
    }

    @Override
    public void shareText(Activity activity, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void shareImage(Activity activity, String title, Bitmap resource, String resultTips, String errorTips, int anim) {
        // insertImage returns null when the image cannot be stored, which shows errorTips and
        // skips sharing.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, title, null);
        if (uri == null) {
            Toast.makeText(activity, errorTips, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(uri));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void showMessage(Activity activity, int msgId, String msg) {
        // A non-empty msg wins; otherwise the string resource msgId is shown.
        Toast.makeText(activity, TextUtils.isEmpty(msg) ? activity.getString(msgId) : msg, Toast.LENGTH_SHORT).show();
    }
}
