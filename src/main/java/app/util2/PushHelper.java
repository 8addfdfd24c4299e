/*
 * Caches push-notification images as files in a "pushCache" folder under the app's external cache
 * directory, and turns push messages and config beans into launches of WebViewActivity. Loading,
 * saving and deleting images all get their folder from getPushCacheDir and their file from
 * resolveCacheFile, which turns away names that resolve outside that folder. fetchPushImage passes
 * a callback to ResponseParser and reads the decoded bitmap back through the static cachedBitmap
 * field. handlePushMessage checks a message and calls openWebPage, which, like openAidPage and
 * openConfigPage, lays non-empty override fields over a base ConfigDataBean and hands the intent
 * to WebApiUtils.openBusinessSys. handleUserAction sends logout and user-deletion commands to
 * ChangeCurrentUser.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.PushImgResponseBean;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.model.bean.SimpleConfigDataBean;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class PushHelper {

    /**
     * Holds the bitmap between the ResponseParser callback in fetchPushImage and the line that
     * reads it; it is set to null before each request and after the result is read, so the class
     * does not keep the image.
     */
    static Bitmap cachedBitmap;

    /**
     * Returns null when external storage gives no cache folder, when imgId resolves outside that
     * folder, or when BitmapFactory.decodeFile cannot decode the file (for example, if it does not
     * exist yet).
     */
    public static Bitmap loadCachedBitmap(Context context, String imgId) {
        String cacheDir = getPushCacheDir(context);
        if (cacheDir == null) {
            return null;
        } else {
            File file = resolveCacheFile(cacheDir, imgId);
            if (file == null) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getPath());
        }
    }

    /**
     * Both paths are made canonical, so "." and ".." segments are resolved before the prefix
     * check. For example, "a.png" becomes <cache>/pushCache/a.png and passes, while "../a.png"
     * becomes <cache>/a.png, which lacks the "<cache>/pushCache/" prefix, so the method returns
     * null. A canonicalization IOException also gives null.
     */
    private static File resolveCacheFile(String cacheDir, String name) {
        try {
            File base = new File(cacheDir).getCanonicalFile();
            File file = new File(base, name).getCanonicalFile();
            // The separator is added so that a sibling folder such as "pushCache2" does not match
            // the prefix, and a name that resolves to the folder itself is rejected.
            if (!file.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * getExternalCacheDir can return null, for example when shared storage is unavailable; in that
     * case cacheDir stays empty and the method returns null. Each call also creates the pushCache
     * folder if it is missing.
     */
    public static String getPushCacheDir(Context context) {
        String cacheDir = "";
        if (context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        cacheDir += File.separator + "pushCache";
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if the folder
            // could not be created, and a later read or write against it fails.
            cacheDirFile.mkdirs();
        }
        return cacheDir;
    }

    /**
     * The image is only returned if the callback runs before parseResponse returns, because
     * cachedBitmap is read right after that call. On failure or exception the field stays null, so
     * the result is null.
     */
    public static Bitmap fetchPushImage(final Context context, String imgId) {
        cachedBitmap = null;

        // The callback stores the decoded image in cachedBitmap, which is read and cleared below.
        ResponseParser.parseResponse(imgId, PushImgResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object data, String code, String msg) {
                PushImgResponseBean.PushImgResponseDataBean dataBean = (PushImgResponseBean.PushImgResponseDataBean) data;

                String imgId = dataBean.getImgId();
                String imgContent = dataBean.getImgContent();
                // Both fields must be non-empty. The file is saved under the imgId from the
                // response, not the imgId passed in, and the bytes written are the decoded Base64
                // bytes rather than the bitmap.
                if (!TextUtils.isEmpty(imgId) && !TextUtils.isEmpty(imgContent)) {
                    byte[] imageBytes = null;
                    imageBytes = BitmapUtil.base64ToBytes(imgContent);
                    cachedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    saveImageFile(imgId, imageBytes, context);
                }

            }

            @Override
            public void onFail(Object data, String code, String msg) {
                PushImgResponseBean.PushImgResponseDataBean dataBean = (PushImgResponseBean.PushImgResponseDataBean) data;
            }

            @Override
            public void onException(Exception ex) {
                ex.getMessage();
            }
        });

        // The value is copied to a local before the field is cleared, so the caller gets the
        // bitmap while the static field releases it.
        Bitmap result = cachedBitmap;
        if (cachedBitmap!=null){
            cachedBitmap = null;
        }
        return result;
    }

    /**
     * Writes the bytes to the cache file named imgId, replacing any existing file with that name.
     * It returns silently when there is no cache folder or the name resolves outside it, and open
     * or write errors are swallowed, so callers cannot tell whether the save worked.
     */
    public static void saveImageFile(String imgId, byte[] imageBytes, Context context) {
        FileOutputStream out = null;
        try {
            String cacheDir = getPushCacheDir(context);
            if (TextUtils.isEmpty(cacheDir)) return;

            File file = resolveCacheFile(cacheDir, imgId);
            if (file == null) return;
            out = new FileOutputStream(file);
            out.write(imageBytes);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closes the stream when an error came after opening it. On the normal path the stream
            // was already closed in the try block, and a second close of a FileOutputStream has no
            // effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * For each message, deletes the cached picture file and icon file named by its picID and
     * iconID, skipping empty IDs and names that resolve outside the folder. Any exception,
     * including one from a null list, ends the loop early and is swallowed, so later entries are
     * left on disk.
     */
    public static void deleteCachedFiles(List<PushMessageInfoBean> infoList, Context context) {
        try {
            String cacheDir = getPushCacheDir(context);
            if (TextUtils.isEmpty(cacheDir)) return;

            for (PushMessageInfoBean bean : infoList) {
                String picID = bean.getPicID();
                String iconID = bean.getIconID();
                if (!TextUtils.isEmpty(picID)) {
                    File picFile = resolveCacheFile(cacheDir, picID);
                    if (picFile != null && picFile.exists()) {
                        picFile.delete();
                    }
                }

                if (!TextUtils.isEmpty(iconID)) {
                    File iconFile = resolveCacheFile(cacheDir, iconID);
                    if (iconFile != null && iconFile.exists()) {
                        iconFile.delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false after showing the url_error toast whenever the message cannot be opened, and
     * returns true once openWebPage has been called. The webConfig JSON, if present, is parsed
     * first, so malformed JSON fails before sysID is looked at.
     */
    public static boolean handlePushMessage(Activity activity, PushMessageInfoBean pushMessageInfoBean) {
        String sysID = pushMessageInfoBean.getSysID();
        String oriParams = pushMessageInfoBean.getParams();


        String config = pushMessageInfoBean.getWebConfig();
        SimpleConfigDataBean configDataBean = null;
        if (!TextUtils.isEmpty(config)) {

            try {
                Type jsonType = new TypeToken<SimpleConfigDataBean>() {
                }.getType();
                configDataBean = new Gson().fromJson(config, jsonType);

            } catch (IllegalArgumentException | JsonSyntaxException ex) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }

        }

        // With no sysID there is no stored config to fall back on. The parsed webConfig must
        // therefore exist and carry its own webUrl, because openWebPage will start from an empty
        // ConfigDataBean.
        if (TextUtils.isEmpty(sysID)) {

            if (configDataBean == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }

            if (TextUtils.isEmpty(configDataBean.getWebUrl())) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }

            openWebPage(activity, configDataBean, null, oriParams);

        } else {
            // With a sysID the stored config supplies the defaults. It must have a non-empty
            // webUrl that SessionHelper.toUri accepts, and configDataBean, which may be null, is
            // passed only as overrides.
            ConfigDataBean currentWork = ConfigRepository.findAnyConfig(sysID);
            if (currentWork == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }


            if(TextUtils.isEmpty(currentWork.getWebUrl())){
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }

            if (SessionHelper.toUri(currentWork.getWebUrl()) == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return false;
            }

            openWebPage(activity, configDataBean, currentWork, oriParams);
        }

        return true;
    }

    /**
     * When overrides are given, they are written into the object returned by clone(), not into the
     * base the caller passed. When configDataBean is null, copySimpleConfig returns at once and
     * the base goes into the intent unchanged.
     */
    public static void openWebPage(Activity activity, SimpleConfigDataBean configDataBean, ConfigDataBean configDataBeanBase, String asyncParams) {
        if (configDataBeanBase == null) {
            configDataBeanBase = new ConfigDataBean();
        } else {
            if (configDataBean != null) {
                configDataBeanBase = (ConfigDataBean) configDataBeanBase.clone();
            }
        }

        copySimpleConfig(configDataBean, configDataBeanBase);
        Intent intent = new Intent(activity, WebViewActivity.class);
        if (activity instanceof LogInfo) {
            LogInfo logInfo = (LogInfo) activity;
            // A "Home" view id is reported as "MsgPush", and an activity without LogInfo is
            // reported as "Hello", so fromView is always set here. openAidPage and openConfigPage
            // leave it unset in that case.
            if ("Home".equals(logInfo.getLogViewId())) {
                intent.putExtra("fromView", "MsgPush");
            } else {
                intent.putExtra("fromView", logInfo.getLogViewId());
            }
        } else {
            intent.putExtra("fromView", "Hello");
        }

        if (!TextUtils.isEmpty(asyncParams)) {
            intent.putExtra("aSyncParams", asyncParams);
        }
        intent.putExtra("ConfigDataBean", configDataBeanBase);

        WebApiUtils.openBusinessSys(activity, configDataBeanBase.getSafeLevel(), configDataBeanBase.getTimeOut(), intent, false, 0);
    }

    /**
     * Follows the same clone-then-overlay steps as openWebPage, but takes its overrides from
     * AidDataBean and adds openType 1 to the intent.
     */
    public static void openAidPage(Activity activity, AidDataBean aidDataBean, ConfigDataBean configDataBeanBase) {
        if (configDataBeanBase == null) {
            configDataBeanBase = new ConfigDataBean();
        } else {
            if (aidDataBean != null) {
                configDataBeanBase = (ConfigDataBean) configDataBeanBase.clone();
            }
        }

        copyAidConfig(aidDataBean, configDataBeanBase);
        Intent intent = new Intent(activity, WebViewActivity.class);
        if (activity instanceof LogInfo) {
            LogInfo logInfo = (LogInfo) activity;
            intent.putExtra("fromView", logInfo.getLogViewId());
        }
        intent.putExtra("ConfigDataBean", configDataBeanBase);
        intent.putExtra("openType", 1);

        WebApiUtils.openBusinessSys(activity, configDataBeanBase.getSafeLevel(), configDataBeanBase.getTimeOut(), intent, false, 0);
    }

    /**
     * Copies only the eight fields AidDataBean offers. Empty source values keep what dst already
     * has: with src webUrl empty and dst webUrl "u", the result's webUrl stays "u".
     */
    private static void copyAidConfig(AidDataBean src, ConfigDataBean dst) {

        if (src == null) return;
        if (!TextUtils.isEmpty(src.getName())) {
            dst.setName(src.getName());
        }
        if (!TextUtils.isEmpty(src.getWebType())) {
            dst.setWebType(src.getWebType());
        }
        if (!TextUtils.isEmpty(src.getWebUrl())) {
            dst.setWebUrl(src.getWebUrl());
        }
        if (!TextUtils.isEmpty(src.getWebNavBar())) {
            dst.setWebNavBar(src.getWebNavBar());
        }
        if (!TextUtils.isEmpty(src.getWebOrientation())) {
            dst.setWebOrientation(src.getWebOrientation());
        }
        if (!TextUtils.isEmpty(src.getWebToolBar())) {
            dst.setWebToolBar(src.getWebToolBar());
        }
        if (!TextUtils.isEmpty(src.getSafeLevel())) {
            dst.setSafeLevel(src.getSafeLevel());
        }
        if (!TextUtils.isEmpty(src.getTimeOut())) {
            dst.setTimeOut(src.getTimeOut());
        }

    }


    /**
     * With no base, configDataBean is sent as it is and must be non-null, because its safe level
     * and timeout are read directly. With a base, the clone of the base gets configDataBean's
     * non-empty fields, so the caller's base is not written to.
     */
    public static void openConfigPage(Activity activity, ConfigDataBean configDataBean, ConfigDataBean configDataBeanBase) {
        if (configDataBeanBase == null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (activity instanceof LogInfo) {
                LogInfo logInfo = (LogInfo) activity;
                intent.putExtra("fromView", logInfo.getLogViewId());
            }
            intent.putExtra("ConfigDataBean", configDataBean);
            intent.putExtra("openType", 1);

            WebApiUtils.openBusinessSys(activity, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), intent, false, 0);
        } else {
            ConfigDataBean configDataBeanWSyncParams = (ConfigDataBean) configDataBeanBase.clone();
            copyConfig(configDataBean, configDataBeanWSyncParams);
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (activity instanceof LogInfo) {
                LogInfo logInfo = (LogInfo) activity;
                intent.putExtra("fromView", logInfo.getLogViewId());
            }
            intent.putExtra("ConfigDataBean", configDataBeanWSyncParams);
            intent.putExtra("openType", 1);

            WebApiUtils.openBusinessSys(activity, configDataBeanWSyncParams.getSafeLevel(), configDataBeanWSyncParams.getTimeOut(), intent, false, 0);
        }
    }


    /**
     * Copies each of the thirteen fields only when the source value is non-empty, so src acts as a
     * partial overlay on dst. A null src leaves dst unchanged.
     */
    public static void copyConfig(ConfigDataBean src, ConfigDataBean dst) {
        if (src == null) return;

        if (!TextUtils.isEmpty(src.getName())) {
            dst.setName(src.getName());
        }
        if (!TextUtils.isEmpty(src.getWebType())) {
            dst.setWebType(src.getWebType());
        }
        if (!TextUtils.isEmpty(src.getWebUrl())) {
            dst.setWebUrl(src.getWebUrl());
        }
        if (!TextUtils.isEmpty(src.getNoticeCountUrl())) {
            dst.setNoticeCountUrl(src.getNoticeCountUrl());
        }
        if (!TextUtils.isEmpty(src.getWebNavBar())) {
            dst.setWebNavBar(src.getWebNavBar());
        }
        if (!TextUtils.isEmpty(src.getWebOffline())) {
            dst.setWebOffline(src.getWebOffline());
        }
        if (!TextUtils.isEmpty(src.getWebOrientation())) {
            dst.setWebOrientation(src.getWebOrientation());
        }
        if (!TextUtils.isEmpty(src.getWebToolBar())) {
            dst.setWebToolBar(src.getWebToolBar());
        }
        if (!TextUtils.isEmpty(src.getSafeLevel())) {
            dst.setSafeLevel(src.getSafeLevel());
        }
        if (!TextUtils.isEmpty(src.getTimeOut())) {
            dst.setTimeOut(src.getTimeOut());
        }

        if (!TextUtils.isEmpty(src.getWebWatermark())) {
            dst.setWebWatermark(src.getWebWatermark());
        }

        if (!TextUtils.isEmpty(src.getQuery())) {
            dst.setQuery(src.getQuery());
        }
        if (!TextUtils.isEmpty(src.getHash())) {
            dst.setHash(src.getHash());
        }
    }


    /**
     * Uses the same thirteen-field, skip-if-empty overlay as copyConfig, but reads from the
     * lighter SimpleConfigDataBean parsed from a push message's webConfig.
     */
    public static void copySimpleConfig(SimpleConfigDataBean src, ConfigDataBean dst) {
        if (src == null) return;

        if (!TextUtils.isEmpty(src.getName())) {
            dst.setName(src.getName());
        }
        if (!TextUtils.isEmpty(src.getWebType())) {
            dst.setWebType(src.getWebType());
        }
        if (!TextUtils.isEmpty(src.getWebUrl())) {
            dst.setWebUrl(src.getWebUrl());
        }
        if (!TextUtils.isEmpty(src.getNoticeCountUrl())) {
            dst.setNoticeCountUrl(src.getNoticeCountUrl());
        }
        if (!TextUtils.isEmpty(src.getWebNavBar())) {
            dst.setWebNavBar(src.getWebNavBar());
        }
        if (!TextUtils.isEmpty(src.getWebOffline())) {
            dst.setWebOffline(src.getWebOffline());
        }
        if (!TextUtils.isEmpty(src.getWebOrientation())) {
            dst.setWebOrientation(src.getWebOrientation());
        }
        if (!TextUtils.isEmpty(src.getWebToolBar())) {
            dst.setWebToolBar(src.getWebToolBar());
        }
        if (!TextUtils.isEmpty(src.getSafeLevel())) {
            dst.setSafeLevel(src.getSafeLevel());
        }
        if (!TextUtils.isEmpty(src.getTimeOut())) {
            dst.setTimeOut(src.getTimeOut());
        }

        if (!TextUtils.isEmpty(src.getWebWatermark())) {
            dst.setWebWatermark(src.getWebWatermark());
        }

        if (!TextUtils.isEmpty(src.getQuery())) {
            dst.setQuery(src.getQuery());
        }
        if (!TextUtils.isEmpty(src.getHash())) {
            dst.setHash(src.getHash());
        }
    }


    /**
     * 处理用户状态
     */
    public static void handleUserAction(Context context, String action) {
        // The context must implement LogInfo, because it is cast to read the fromView id;
        // otherwise the cast throws ClassCastException. ChangeCurrentUser is started before
        // ActivityStack.finishAll, so the launch is issued from a context that is still active.
        if ("logOut".equals(action)) {
            Intent intent = new Intent(context, ChangeCurrentUser.class);
            intent.putExtra("push_action", "logOut");
            intent.putExtra("fromView", ((LogInfo)context).getLogViewId());
            context.startActivity(intent);
            ActivityStack.finishAll();
        }else if ("deleteUser".equals(action)) {
            // Only deleteUser refreshes the current user through SessionHelper before going to
            // ChangeCurrentUser. logOut passes just its action tag.
            SessionHelper.refreshCurrentUser();
            Intent intent = new Intent(context, ChangeCurrentUser.class);
            intent.putExtra("push_action", "deleteUser");
            intent.putExtra("fromView", ((LogInfo)context).getLogViewId());
            context.startActivity(intent);
            ActivityStack.finishAll();
        }else {
            // Any other action string, including null, only shows a fixed toast message and starts
            // no activity.
            ToastUtil.showToast(context, "当前版本暂不支持该指令，请升级APP!");
        }
    }

}
