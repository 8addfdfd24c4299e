/*
 * Watches the platform image media store for newly added images, decides whether the newest one
 * looks like a screenshot, and if so logs a "ScreenShot" event against the activity currently on
 * top. register() attaches two observers, one for the internal image URI and one for the external
 * one, both delivering on a main-looper handler. Each change notification re-queries the newest
 * row of its own URI, passes path and capture time to handleScreenshot, which filters through
 * isScreenshot and then picks the page identifier to log. Both observers share lastPath and
 * lastTaken, so one image reported twice is only logged once. unregister() detaches both observers
 * and nulls them, so calling it again does nothing.
 */
package app.db2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amofficebase.utils.DateUtil;

import app.util2.AppLogUtils;
import app.util2.LogInfo;

import org.apache.log4j.Logger;

/**
 * 截图监听器
 */
public class ScreenshotListener {
    private Logger logger = Logger.getLogger(ScreenshotListener.class);
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private final String[] listenFilters;
    private final Context context;
    private Handler handler;

    private final String orgPageName = "ScreenshotsOrgVC";
    private final String detailPageName = "ScreenshotsDetailVC";
    private final String webAppPageName = "ScreenshotsWebAppVC";
    private final String normalPageName = "ScreenshotsNormalVC";

    //上次截屏的路径
    private String lastPath = "";
    //上次截屏的拍摄时间
    private long lastTaken = 0;
    //截屏关键字
    private static final String[] keywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap","screen cap","imagecache"};
    //查询的列：图片路径和拍摄时间
    private static final String[] columns = { MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN };

    public ScreenshotListener(Context context) {
        // The application context is kept, so the listener and its observers do not hold on to
        // whichever activity created them.
        this.context = context.getApplicationContext();
        Resources resources = context.getResources();
        listenFilters = resources.getStringArray(R.array.screenshot_listen_filter);
    }

    /**
     * 开始监听截屏
     */
    public void register() {

        // Change callbacks run on the main thread, so the media query and the top-activity lookup
        // happen there too.
        handler = new Handler(Looper.getMainLooper());
        internalObserver = new MediaChangeObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaChangeObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // 注册内容观察者
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
                internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                externalObserver);
    }

    /**
     * 取消注册监听
     */
    public void unregister() {
        if (context != null) {
            //取消内容观察者
            if (internalObserver != null) {
                context.getContentResolver().unregisterContentObserver(internalObserver);
                internalObserver = null;
            }
            if (externalObserver != null) {
                context.getContentResolver().unregisterContentObserver(externalObserver);
                externalObserver = null;
            }
        }
    }

    /**
     * 内容观察者实现类
     */
    private class MediaChangeObserver extends ContentObserver {

        private Uri uri;

        public MediaChangeObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer passes its own URI, so an internal-storage change only queries
            // internal images and vice versa.
            queryLatestScreenshot(uri);
        }

    }

    /**
     * 检索最新截图
     */
    private void queryLatestScreenshot(Uri uri) {
        Cursor cursor = null;
        try {
            // The LIMIT clause is appended to the sort order, so only the most recently added row
            // comes back.
            cursor = context.getContentResolver().query(uri,
                    columns, null, null, "date_added desc limit 1");
            // The resolver can return null, for example when the provider is unavailable; nothing
            // is handled then.
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {

                //检索获取details
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateIndex);
                handleScreenshot(data, dateTaken);
            }
        } catch (Exception e) {
            // Any failure, such as a missing read permission, is logged and swallowed so the
            // observer stays registered and later changes are still handled.
            logger.error("处理截图异常", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 处理截图
     */
    private void handleScreenshot(String path, long takenTime) {
        //判断图是不是截屏时生成的
        if (isScreenshot(path, takenTime)) {
            Activity topActivity = MainApplication.getInstance().getCurrentActivity();
            // No activity is on top when the app is in the background; the screenshot is then
            // ignored, although it has already been recorded in lastPath.
            if (topActivity == null) return;
            DateUtil.formatServerTimeWithMillis(context);
            // Activities implementing LogInfo supply their own view id. Container activities are
            // only reached inside this branch, where they report the id and extra info of the
            // fragment they host.
            if (topActivity instanceof LogInfo) {
                if (topActivity instanceof ContainerActivity) {
                    ContainerActivity fragmentActivity = (ContainerActivity) topActivity;
                    AppLogUtils.getInstance().logEvent(topActivity, "ScreenShot", fragmentActivity.getFragmentViewId(), fragmentActivity.getFragmentExtInfo());
                } else if (topActivity instanceof SimplifiedContainerActivity) {
                    SimplifiedContainerActivity fragmentActivity = (SimplifiedContainerActivity) topActivity;
                    AppLogUtils.getInstance().logEvent(topActivity, "ScreenShot", fragmentActivity.getFragmentViewId(), fragmentActivity.getFragmentExtInfo());
                } else {
                    LogInfo logInfo = (LogInfo) topActivity;
                    AppLogUtils.getInstance().logEvent(topActivity, "ScreenShot", logInfo.getLogViewId(), logInfo.getLogExtInfo());
                }
            } else {
                // For other activities, a per-class setting decides: "unnecessary" suppresses the
                // event, "undefined" logs the class name, and any other value is logged as the
                // view id.
                String className = topActivity.getClass().getSimpleName();
                String screenshotProperty = AppLogUtils.getInstance().getScreenshotProperty(context, className);
                if (!"unnecessary".equalsIgnoreCase(screenshotProperty)) { //根据页面/组件感知配置是否上传截图事件
                    if ("undefined".equalsIgnoreCase(screenshotProperty)) {
                        // getSimpleName has no dots, so lastIndexOf returns -1 and substring(0)
                        // leaves the name unchanged, e.g. "MainActivity".
                        className = className.substring(className.lastIndexOf(".") + 1);
                        screenshotProperty = className;
                    }
                    AppLogUtils.getInstance().logEvent(topActivity, "ScreenShot", screenshotProperty, null);
                }
            }
        }
    }

    /**
     * 判断是否是截图，通过路径匹配，路径需要包含这些关键字才能是截图路径
     */
    private boolean isScreenshot(String data,long taken) {

        // Lowercasing makes the keyword match case-insensitive, and lastPath is stored in the same
        // lowercase form for the comparison below.
        String lowerCase = data.toLowerCase();
        // The same image may be reported by repeated notifications or by both observers; the
        // second report is skipped here.
        if (lowerCase.equals(lastPath)) {
            return false;
        }
        // An image taken before the last matched screenshot is an older file, not a new capture.
        if (taken < lastTaken) {
            return false;
        }
        // Example: a path ending in "Screenshots/Screenshot_01.png" lowercases to contain
        // "screenshot" and matches. Only a match updates lastPath and lastTaken, so non-matching
        // images never move the time threshold.
        for (String keyWord:keywords){
            if (lowerCase.contains(keyWord)){
                lastPath = lowerCase;
                lastTaken = taken;
                return true;
            }
        }
        return false;
    }
}
