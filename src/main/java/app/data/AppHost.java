/*
 * Declares the services the app expects from its host: context and storage root, a config request,
 * page navigation, activity lifecycle hooks, image picking and preview, sharing, messages and
 * network settings for HTTP calls. Only this contract is defined here; whatever object implements
 * it decides what each call does.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

public interface AppHost {

    boolean isDebugMode();

    void init(Context context);

    Context getContext();

    String getStorageRoot();

    String getChannel();

    /**
     * The outcome comes back through the Callback2 passed in, not as a return value, so a caller
     * must handle both onLoggedOut and onResult.
     */
    void requestConfig(Callback2 callback, String appId);

    void openHome(Activity activity);

    void onActivityResume(Activity activity);

    void onPageResume();

    void onActivityStop(Activity activity, String pageName, String startTime);

    void applyLocale(Activity activity);

    void startLockVerify(Activity activity, int requestCode, String appId);

    boolean isTestMode();

    String getBaseUrl();

    String getAppVersion();

    Interceptor getInterceptor();

    void clearCache(Context appContext);

    void refreshSession();

    boolean isNetworkAvailable();

    void openWithParams(Activity activity, HashMap<String, String> params, int anim);

    void openAlbum(Activity activity, int screenId, String pageTag, HashMap<String, String> params);

    /**
     * Receives results of requestConfig: a logout, or an event type with its message.
     */
    interface Callback2 {

        void onLoggedOut();

        void onResult(String eventType, String message);

    }

    void previewImages(Activity activity, int screenId, String pageTag, List<String> params, int level);

    String getUserAgent();

    String resolveFilePath(String baseUrl, String resPath);

    void onActivityDestroy(Activity activity);

    void startActivityForAuth(Activity activity, String pkgName, String url, Intent intent, boolean needLogin, int anim);

    void shareText(Activity activity, String title, String content);

    void shareImage(Activity activity, String title, Bitmap resource, String resultTips, String errorTips, int anim);

    void showMessage(Activity activity, int msgId, String msg);

}
