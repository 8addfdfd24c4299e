package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Operations the hosting application supplies to this layer. They cover environment and build
 * flags, session and cache handling, page navigation, sharing and on-screen messages.
 */
public interface AppHost {

    boolean isDebug();

    void init(Context context);

    Context getAppContext();

    String getChannel();

    void bindUserData(Callback callback, String userId);

    void openHome(Activity activity);

    void onPageResume(Activity activity);

    boolean isDevMode();

    String getBaseUrl();

    String getAppVersion();

    Interceptor getInterceptor();

    void clearCache(Context appContext);

    void refreshSession();

    boolean isNetworkAvailable();

    void openWithParams(Activity activity, HashMap<String, String> params, int anim);

    void openPageWithParams(Activity activity, int screenId, String pageTag, HashMap<String, String> params);

    /**
     * Receives results of bindUserData: a logout, or an event type with its message.
     */
    interface Callback {

        void onLoggedOut();

        void onResult(String eventType, String message);

    }

    void openPageWithList(Activity activity, int screenId, String pageTag, List<String> params, int level);

    String getUserAgent();

    String resolveUrl(String baseUrl, String resPath);

    void finishActivity(Activity activity);

    void openIntent(Activity activity, String pkgName, String url, Intent intent, boolean needLogin, int anim);

    void shareText(Activity activity, String title, String content);

    void shareImage(Activity activity, String title, Bitmap resource, String resultTips, String errorTips, int anim);

    void showMessage(Activity activity, int msgId, String msg);

}
