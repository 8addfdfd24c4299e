/*
 * Keeps a per-channel local cache of emoticon packages and their images. It fetches the package
 * list from a URL read from server config and merges it with package JSON files in the app's files
 * directory. It then downloads logos, icons and covers into an image directory on one background
 * thread. Results reach listeners held by weak reference in static maps and posted to the main
 * thread, while single fetches answer their own callback directly. File names, preference keys and
 * the image directory all carry a suffix from the current channel id, so they shift when the
 * current session's channel changes.
 */
package app.blockcanary;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.encrypt.MD5;
import com.meltara.zh.sdk.baselib.utils.lang.SecurityUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.fragment.entity.Emoji;
import com.meltara.zh.yst.chat.fragment.entity.EmojiResponse;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;
import com.meltara.zh.yst.chat.fragment.entity.EmoticonPackages;
import com.meltara.zh.yst.chat.fragment.entity.EmoticonResponse;
import com.meltara.zh.yst.common.util.SPUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every member is static, so the class keeps one shared state for the whole process and is never
 * instantiated in the shown code.
 */
public class EmoticonCache {

    /**
     * Handler on the main looper; every notifyList and notifyDownload method posts through it, so
     * those listeners always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Refresh interval in hours, read from the server config "EmoticonFreshInterval" only while it
     * is still 0. A value of 0, a failed lookup or a non-positive value all fall back to 24 hours.
     */
    private static int refreshInterval = 0;
    /**
     * In-memory time of the last refresh attempt, used only for the 120-second debounce and reset
     * when the process restarts.
     */
    private static long lastRefreshTime;
    /**
     * Shared by refreshEmoticonList, fetchEmoji and fetchEmoticon. Each overwrites it with its own
     * config URL when that lookup succeeds, and otherwise uses whatever value is already here.
     */
    private static String listUrl;
    /**
     * One worker thread, so logo, icon and cover downloads run one at a time in the order they
     * were queued. downloadImage relies on this for downloadStates.
     */
    private static ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Enabled packages last read from disk; set by loadLocalEmoticons and filled lazily by
     * findEmojiByCode whenever it is null or empty.
     */
    private static List<Emoticon> cachedEmoticons = null;
    /**
     * List listeners by caller key; registering the same key replaces the earlier one. A listener
     * that has been garbage-collected is skipped when notifying, but its entry stays until it is
     * unregistered.
     */
    private static Map<String, WeakReference<EmoticonCallback<List<Emoticon>>>> listListeners = new HashMap<>();
    /**
     * Download listeners by key; downloadEmoticon registers its callback under the package name,
     * which is also the value passed to onResult or onError.
     */
    private static Map<String, WeakReference<EmoticonCallback<String>>> downloadListeners = new HashMap<>();
    /**
     * Held strongly and called synchronously from removeLocalPackage on the caller's thread, not
     * through mainHandler.
     */
    private static EmoticonCallback<Emoticon> globalListener = null;
    /**
     * In-progress markers shared by two kinds of keys: downloadFile stores URLs and downloadImage
     * stores package names. A key present with true means that download is running.
     */
    private static Map<String, Boolean> downloadingFlags = Collections.synchronizedMap(new HashMap<String, Boolean>());

    public static void registerListListener(String key, EmoticonCallback<List<Emoticon>> listener) {
        // Replaces any listener already registered under the same key; only a weak reference is
        // kept, so the caller must hold the listener itself.
        listListeners.put(key, new WeakReference<>(listener));
    }

    public static void unregisterListListener(String key) {
        listListeners.remove(key);
    }

    public static void registerDownloadListener(String key, EmoticonCallback<String> listener) {
        downloadListeners.put(key, new WeakReference<>(listener));
    }

    public static void unregisterDownloadListener(String key) {
        downloadListeners.remove(key);
    }

    public static void setGlobalListener(EmoticonCallback<Emoticon> listener) {
        EmoticonCache.globalListener = listener;
    }

    /**
     * Refreshes the package list from the server at most once per interval. It requests packages
     * newer than the stored version, saves them as files, queues logo downloads and posts the
     * enabled, not-yet-downloaded packages to the list listeners. Early returns for debounce, a
     * missing URL or a recent refresh notify nobody.
     */
    public static void refreshEmoticonList(long openId) {
        // 防抖处理
        long now = System.currentTimeMillis();
        final Context context = SDKApi.inst().getAppContext();
        // Calls within 120,000 ms of the previous attempt return silently. lastRefreshTime is set
        // before any network step, so failed attempts also start a new 120-second window.
        if (now - lastRefreshTime <= 120 * 1000) {
            return;
        }
        lastRefreshTime = now;
        // The list URL comes from server config; when the lookup fails, a URL left by an earlier
        // call is still used.
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("GetEmoticonListURL");
        if (result.isSuc()) {
            listUrl = result.result();
        }
        if (TextUtils.isEmpty(listUrl)) {
            return;
        }

        // The time of the last successful response is persisted per channel. Without it, the
        // interval check is skipped and the request always goes out.
        String timeStr = SPUtil.getString(context, "last_refresh_time_new" + getChannelSuffix());
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                long lastTime = Long.parseLong(timeStr);
                if (refreshInterval == 0) {
                    Result<String> resultInterval = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("EmoticonFreshInterval");
                    if (resultInterval.isSuc()) {
                        // Parsed once and kept for the process. A NumberFormatException here or
                        // from the stored time is caught below and the request still proceeds.
                        refreshInterval = Integer.parseInt(resultInterval.result());
                    }
                }
                // Hours to milliseconds, e.g. a config value of 6 gives 6 * 60 * 60 * 1000 =
                // 21,600,000 ms; 0 gives the 86,400,000 ms (24 h) default.
                long intervalused = refreshInterval > 0 ? refreshInterval * 60L * 60 * 1000 : 86400000L;
                if (now - lastTime < intervalused) {
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 下载 listURL
        String version = SPUtil.getString(context, "emoticon_version_key_new" + getChannelSuffix());
        // No stored version yet means the server is asked with version "0".
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        // The JSON body carries openId, version and channel, e.g.
        // {"openId":"42","version":"0","channel":"1003"}.
        Map payload = new HashMap();
        payload.put("openId", String.valueOf(openId));
        payload.put("version", version);
        payload.put("channel", getChannelId());
        String userInfo = GSON.global().toJson(payload);
        // The request is sent with an auth token for OutSysId.EXPRESSION; a token or network
        // failure goes to onFailed and from there to every list listener.
        AuthManager.getInstance().newAuthRequest(listUrl).postBody("application/json; charset=utf-8", userInfo)
                .fetchAuthToken(OutSysId.EXPRESSION, new TokenCallback() {
                    @Override
                    public void onFailed(String message) {
                        notifyListError(message);
                    }

                    @Override
                    public void onResponse(ResponseBody response, int code) {
                        // Only HTTP 200 bodies are parsed; any other code posts an error with that
                        // code to the list listeners.
                        if (code == 200) {
                            EmoticonPackages packages = GSON.fromJson(new InputStreamReader(response.byteStream()), EmoticonPackages.class);
                            // With a null context the response is dropped: no time stored, nothing
                            // saved and no listener notified.
                            if (context != null) {
                                String key = "last_refresh_time_new" + getChannelSuffix();
                                // The refresh time is stored before the merge, so the interval
                                // gate applies even if saving the packages then fails.
                                SPUtil.put(context, key, Long.toString(System.currentTimeMillis()));
                                // Runs on the thread that delivers the response and writes every
                                // package file. It returns null when any save failed, or the
                                // enabled, not-yet-downloaded packages otherwise.
                                final List<Emoticon> list = mergeAndSaveEmoticons(context, packages.getEmoticonPackages());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty or null list takes the error branch: nothing
                                        // was saved successfully, or no package is enabled,
                                        // undownloaded and non-empty. The version is stored only
                                        // on the non-empty path.
                                        if (list != null && !list.isEmpty()) {
                                            // 保存版本号
                                            String endSuffix = getChannelSuffix();
                                            String keyVersion = "emoticon_version_key_new" + endSuffix;
                                            SPUtil.put(context, keyVersion, packages.getVersion());

                                            // 下载小图标
                                            if (packages.getStatus() == 0 &&
                                                    packages.getEmoticonPackages() != null &&
                                                    !packages.getEmoticonPackages().isEmpty()) {
                                                boolean isShow = false;
                                                for (final Emoticon emoticon : packages.getEmoticonPackages()) {
                                                    if (!TextUtils.isEmpty(emoticon.getStatus()) && "1".equals(emoticon.getStatus())) {
                                                        isShow = true;
                                                        downloadExecutor.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The logo file is named by the package name, and
                                                                // its extension comes from the logo file id; no
                                                                // callback is passed, so the result is not reported.
                                                                downloadFile(emoticon.getLogoURL(), emoticon.getName(), emoticon.getLogoFileId(), null);
                                                            }
                                                        });
                                                    }
                                                }
                                                // True when at least one package in the response is
                                                // enabled; isRefreshNeeded reads it, and
                                                // loadLocalEmoticons and downloadEmoticon clear it.
                                                String key1 = "emoticon_refresh" + endSuffix;
                                                SPUtil.put(context, key1, isShow);
                                            }

                                            // Already on the main thread here, so notifyListLoaded
                                            // posts once more and listeners run on a later loop
                                            // turn.
                                            notifyListLoaded(list);
                                        } else {
                                            notifyListError("表情配置文件保存失败！");
                                        }
                                    }
                                });
                            }
                        } else {
                            notifyListError("请求表情配置失败！code is " + code);
                        }
                    }
                });
    }

    private static void notifyListError(final String message) {
        // Listeners are read at delivery time, so a key registered between the post and the run
        // still receives the message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<EmoticonCallback<List<Emoticon>>> listener : listListeners.values()) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onError(message);
                    }
                }
            }
        });
    }

    private static void notifyListLoaded(final List<Emoticon> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<EmoticonCallback<List<Emoticon>>> listener : listListeners.values()) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onResult(list);
                    }
                }
            }
        });
    }

    private static void notifyDownloadError(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<EmoticonCallback<String>> listener : downloadListeners.values()) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onError(message);
                    }
                }
            }
        });
    }

    private static void notifyDownloadSuccess(final String name) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<EmoticonCallback<String>> listener : downloadListeners.values()) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onResult(name);
                    }
                }
            }
        });
    }


    /** The message cache asks for an emoji under this name; it is fetchEmoji. */
    public static void fetchEmojiByCode(long openId, String code, final EmoticonCallback<Emoji> callback) {
        fetchEmoji(openId, code, callback);
    }

    /**
     * Looks up a single emoji by code on the server. The callback gets the Emoji when the response
     * status is 0, or an error otherwise. It is called directly on the response thread, not posted
     * to the main thread. With no URL available it returns without calling the callback.
     */
    public static void fetchEmoji(long openId, String code, final EmoticonCallback<Emoji> callback) {
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("GetOneEmojiURL");
        if (result.isSuc()) {
            listUrl = result.result();
        }
        if (TextUtils.isEmpty(listUrl)) {
            return;
        }
        Map payload = new HashMap();
        // The JSON body carries code, channel and openId.
        payload.put("code", code);
        payload.put("channel", getChannelId());
        payload.put("openId", String.valueOf(openId));
        String userInfo = GSON.global().toJson(payload);
        AuthManager.getInstance().newAuthRequest(listUrl).postBody("application/json; charset=utf-8", userInfo)
                .fetchAuthToken(OutSysId.EXPRESSION, new TokenCallback() {
                    @Override
                    public void onFailed(String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onResponse(ResponseBody response, int code) {
                        if (code == 200) {
                            EmojiResponse resp = GSON.fromJson(new InputStreamReader(response.byteStream()), EmojiResponse.class);
                            if (callback != null) {
                                // A null parse result or any non-zero status is reported as "emoji
                                // not found!".
                                if (resp != null && resp.getStatus() == 0) {
                                    Emoji emoji = resp.getEmoji();
                                    callback.onResult(emoji);
                                } else {
                                    callback.onError("emoji not found!");
                                }
                            }
                        } else {
                            callback.onError("emoji not found!");
                        }
                    }
                });
    }

    /**
     * Clears the per-channel refresh flag, reloads enabled packages from disk and caches them. It
     * returns null, not an empty list, when none qualify.
     */
    public static List<Emoticon> loadLocalEmoticons(Context context) {
        SPUtil.put(context, "emoticon_refresh" + getChannelSuffix(), false);
        cachedEmoticons = filterEnabled(loadLocalPackages());
        return cachedEmoticons;
    }

    /**
     * Scans the files directory for names ending in the channel's package extension, parses each
     * file and keeps those with status "1", sorted by sortEmoticons. It returns an empty list when
     * listFiles gives null.
     */
    private static List<Emoticon> loadLocalPackages() {
        File filesDir = SDKApi.inst().getAppContext().getFilesDir();
        List<Emoticon> list = new ArrayList<>();
        final String suffix = getPackageExtension();
        File[] files = filesDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(suffix);
            }
        });
        if (files != null) {
            for (File file : files) {
                Emoticon emoticon = readEmoticonFile(file);
                // A file still named <id><ext> is renamed to <MD5 of name><ext>, the name
                // saveEmoticon writes. The rename result is not checked, and the object already
                // parsed is used either way.
                if (emoticon != null && file.getName().equals(emoticon.getId() + suffix)) {
                    file.renameTo(SDKApi.inst().getAppContext().getFileStreamPath(SecurityUtils.MD5String(emoticon.getName()) + suffix));
                }
                if (emoticon != null && !TextUtils.isEmpty(emoticon.getStatus()) && "1".equals(emoticon.getStatus())) {
                    list.add(emoticon);
                }
            }

            sortEmoticons(list);
        }
        return list;
    }

    /**
     * Reads the package stored as <id><ext>, where id is either a package id or an MD5 of the
     * name. With filterDownloaded null nothing is filtered. Otherwise onlyEnabled turns a package
     * with empty or "0" status into null, and every emoji whose downloaded flag differs from
     * filterDownloaded is dropped, e.g. true keeps only downloaded emojis.
     */
    public static Emoticon readEmoticon(String id, Boolean filterDownloaded, boolean onlyEnabled) {
        String suffix = getPackageExtension();
        File from = SDKApi.inst().getAppContext().getFileStreamPath(id + suffix);
        Emoticon emoticon = readEmoticonFile(from);
        // Same id-to-name migration as in loadLocalPackages, applied to this one file.
        if (emoticon != null && id.equals(emoticon.getId())) {
            from.renameTo(SDKApi.inst().getAppContext().getFileStreamPath(SecurityUtils.MD5String(emoticon.getName()) + suffix));
        }
        if (emoticon != null && filterDownloaded != null) {
            if (onlyEnabled && (TextUtils.isEmpty(emoticon.getStatus()) || "0".equals(emoticon.getStatus()))) {
                emoticon = null;
            } else if (emoticon.getEmoticons() != null) {
                Iterator<Emoji> iterator = emoticon.getEmojiList().iterator();
                while (iterator.hasNext()) {
                    Emoji emoji = iterator.next();
                    if (emoji.isDownloaded() != filterDownloaded) {
                        iterator.remove();
                    }
                }
            }
        }
        return emoticon;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks, decodes it as UTF-8 and parses it with
     * the global Gson. It returns null for a null, missing or empty file, or when an IOException
     * occurs; only IOException is caught.
     */
    private static Emoticon readEmoticonFile(File file) {
        Emoticon emoticon = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream os = null;
            try {
                fis = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                os = new ByteArrayOutputStream();
                while ((len = fis.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
                String content = new String(os.toByteArray(), "utf-8");
                if (!TextUtils.isEmpty(content)) {
                    emoticon = GSON.global().fromJson(content, Emoticon.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return emoticon;
    }

    /**
     * Returns the first emoji whose code equals the given one, scanning every cached enabled
     * package in list order. It gives null for an empty code or no match.
     */
    public static Emoji findEmojiByCode(String code) {
        if (cachedEmoticons == null || cachedEmoticons.isEmpty()) {
            // Reloads from disk when the cache is null or empty. When no package qualifies,
            // filterEnabled gives null, so each later call reads the files again.
            cachedEmoticons = filterEnabled(loadLocalPackages());
        }
        if (!TextUtils.isEmpty(code) && cachedEmoticons != null) {
            for (Emoticon emoticon : cachedEmoticons) {
                for (Emoji e : emoticon.getEmojiList()) {
                    if (e != null && !TextUtils.isEmpty(e.getCode()) && e.getCode().equals(code)) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows an emoji image in the view. The cache key is MD5.getMD5Str of the url and current user
     * id, and it is stored as the view's tag. A cached file is decoded at once on the calling
     * thread. Otherwise a placeholder is shown and the image is downloaded on the executor with
     * the key as file name.
     */
    public static void loadEmojiIcon(final String url, final String key, final ImageView imageView) {
        final String cachedKey = MD5.getMD5Str(url, ZhServiceLocator.getService(SystemInterface.class).getUserId());
        imageView.setTag(cachedKey);
        String path = getCachedImagePath(url, false);
        if (!TextUtils.isEmpty(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        // Placeholder shown until the download finishes; on error it stays, since onError does
        // nothing.
        imageView.setImageResource(R.drawable.emoticon_tabwidget_default_n);
        // A weak reference lets the view be collected while its download waits in the queue.
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadFile(url, cachedKey, key, new EmoticonCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        postImage(path);
                    }

                    @Override
                    public void onError(String message) {

                    }

                    public void postImage(final String path) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (viewRef != null) {
                                    ImageView imageView = viewRef.get();
                                    // The view is updated only if its tag still appears in the
                                    // downloaded path. A recycled view that was given a different
                                    // key keeps its newer image.
                                    if (imageView != null && path.contains((String) imageView.getTag())) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Returns the absolute path of a cached image, or "" when the image directory is missing or no
     * file matches. It first tries MD5.getMD5Str(url, userId). It then tries
     * SecurityUtils.MD5String(url), renaming that file to the first name, e.g. <old>.png becomes
     * <new>.png. If the rename fails, the older path is returned.
     */
    public static String getCachedImagePath(String url, boolean isLarge) {
        if (getImageDir().exists()) {
            String fileName = MD5.getMD5Str(url, ZhServiceLocator.getService(SystemInterface.class).getUserId());
            File image = findCachedImage(fileName, isLarge);
            if (image != null) {
                return image.getAbsolutePath();
            } else {
                String old = SecurityUtils.MD5String(url);
                image = findCachedImage(old, isLarge);
                if (image != null) {
                    String filePath = image.getAbsolutePath().replace(old, fileName);
                    if (image.renameTo(new File(filePath))) {
                        return filePath;
                    } else {
                        return image.getAbsolutePath();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Tries <name>.png, then .gif, then .jpg in the image directory and returns the first that
     * exists, or null. isLarge appends "_cover", matching the cover file names written by
     * downloadEmoticon.
     */
    private static File findCachedImage(String fileName, boolean isLarge) {
        if (isLarge) {
            fileName += "_cover";
        }
        File path = getImageDir();
        File file = new File(path, fileName + ".png");
        if (!file.exists()) {
            file = new File(path, fileName + ".gif");
            if (!file.exists()) {
                file = new File(path, fileName + ".jpg");
                if (!file.exists()) {
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * Merges server packages into local files and returns the packages worth offering for
     * download. Each server entry is matched to a stored file, first by id and then by MD5 of its
     * name. When found, the stored object is updated with copy(emoticon) and used instead. Every
     * package is then saved whatever its state.
     */
    private static List<Emoticon> mergeAndSaveEmoticons(Context context, List<Emoticon> list) {
        List<Emoticon> result = null;
        if (list != null && !list.isEmpty()) {
            Map<String, Emoticon> map = new HashMap<>();
            boolean success = true;
            for (Emoticon emoticon : list) {
                Emoticon exist = readEmoticon(emoticon.getId(), null, false);
                if (exist != null) {
                    exist.copy(emoticon);
                    emoticon = exist;
                } else {
                    exist = readEmoticon(SecurityUtils.MD5String(emoticon.getName()), null, false);
                    if (exist != null) {
                        exist.copy(emoticon);
                        emoticon = exist;
                    }
                }
                if (!TextUtils.isEmpty(emoticon.getStatus()) &&
                        "1".equals(emoticon.getStatus()) &&
                        !emoticon.isDownloaded() &&
                        emoticon.getEmoticons() != null &&
                        !emoticon.getEmoticons().isEmpty()) {
                    // Kept only if enabled, not downloaded and holding emojis; keyed by name, so
                    // two entries with the same name leave the later one.
                    map.put(emoticon.getName(), emoticon);
                }
                // Saving continues after a failure, but one failed save makes the whole result
                // null.
                success &= saveEmoticon(context, emoticon);
            }
            if (!success) {
                result = null;
            } else {
                result = new ArrayList<>();
                result.addAll(map.values());
            }
        } else {
            // A null or empty server list falls back to the enabled local packages, which may also
            // be null.
            result = filterEnabled(loadLocalPackages());
        }

        sortEmoticons(result);
        return result;
    }

    /**
     * Writes the package as UTF-8 JSON to <MD5 of name><ext> in the files directory, replacing any
     * earlier file (MODE_PRIVATE without append). It returns true only when the write finished
     * without an IOException, and false for null.
     */
    private static boolean saveEmoticon(Context context, Emoticon emoticon) {
        boolean success = false;
        if (emoticon != null) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(SecurityUtils.MD5String(emoticon.getName()) + getPackageExtension(), Context.MODE_PRIVATE);
                fos.write(GSON.global().toJson(emoticon).getBytes("utf-8"));
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns a filtered copy without packages whose status is empty or "0" or that have no
     * emojis; other statuses are kept. A null or empty input gives null rather than an empty list.
     */
    private static List<Emoticon> filterEnabled(List<Emoticon> list) {
        List<Emoticon> result = null;
        if (list != null && !list.isEmpty()) {
            result = new ArrayList<>(list);
            Iterator<Emoticon> iterator = result.iterator();
            while (iterator.hasNext()) {
                Emoticon emoticon = iterator.next();
                if (TextUtils.isEmpty(emoticon.getStatus()) ||
                        "0".equals(emoticon.getStatus()) ||
                        emoticon.getEmoticons() == null || emoticon.getEmoticons().isEmpty()) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Marks the package as not downloaded, saves it, removes its name from the downloaded list and
     * reports it to the global listener. Null arguments or a failed save send onError instead.
     * Image files are left on disk.
     */
    public static boolean removeLocalPackage(Context context, Emoticon emoticon) {
        boolean success = false;
        if (context != null && emoticon != null) {
            emoticon.setDownloaded(false);
            success = saveEmoticon(context, emoticon);
            if (success) {
                removeFromDownloadedList(emoticon.getName());
                if (globalListener != null) {
                    globalListener.onResult(emoticon);
                }
            }
        }
        if (!success) {
            if (globalListener != null) {
                globalListener.onError("removeLocalPackage Failed");
            }
        }
        return success;
    }

    /**
     * Reloads the stored package by MD5 of its name and marks every emoji in it as downloaded. It
     * sets the package's own flag only for TRANSFERRED, then saves it and ignores the save result.
     */
    private static void updateDownloadStatus(Context context, String name, AttachmentStatus status) {
        if (!TextUtils.isEmpty(name) && status != null) {
            Emoticon emoticon = readEmoticon(SecurityUtils.MD5String(name), null, false);
            if (emoticon != null) {
                if (emoticon.getEmoticons() != null) {
                    for (Emoji emoji : emoticon.getEmojiList()) {
                        emoji.setDownloaded(true);
                    }
                }
                emoticon.setDownloaded(status == AttachmentStatus.TRANSFERRED);
                saveEmoticon(context, emoticon);
            }
        }
    }

    /**
     * Downloads every enabled emoji of one package. It fetches the package, registers the callback
     * under the package name and queues an icon and a cover download per emoji with status "1".
     * downloadImage counts finished images and reports once the count reaches total. Fetch errors
     * and disabled packages produce no callback.
     */
    public static void downloadEmoticon(String id, final EmoticonCallback<String> callback) {
        fetchEmoticon(id, new EmoticonCallback<Emoticon>() {
            @Override
            public void onResult(final Emoticon emoticon) {
                if (!TextUtils.isEmpty(emoticon.getStatus()) && "1".equals(emoticon.getStatus())) {
                    if (emoticon.getEmoticons() != null) {
                        if (callback != null) {
                            registerDownloadListener(emoticon.getName(), callback);
                        }
                        // Starting a package download clears the per-channel refresh flag read by
                        // isRefreshNeeded.
                        String key = "emoticon_refresh" + getChannelSuffix();
                        SPUtil.put(SDKApi.inst().getAppContext(), key, false);

                        int count = 0;
                        for (Emoji emoji : emoticon.getEmojiList()) {
                            if (!TextUtils.isEmpty(emoji.getStatus()) && "1".equals(emoji.getStatus())) {
                                count++;
                            }
                        }
                        // each enabled emoji has an icon and a cover to download
                        final int total = count * 2;
                        // A package with no enabled emoji is reported as a download error at once,
                        // with the package name as message; the loop below then queues nothing.
                        if (total == 0) {
                            notifyDownloadError(emoticon.getName());
                        }
                        Iterator<Emoji> iterator = emoticon.getEmojiList().iterator();
                        // Read once so every file name in this package uses the same user id;
                        // icons are named MD5.getMD5Str(code, userId) and covers add "_cover".
                        final long userId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                        while (iterator.hasNext()) {
                            final Emoji emoji = iterator.next();
                            if (TextUtils.isEmpty(emoji.getStatus()) || !"1".equals(emoji.getStatus())) {
                                continue;
                            }
                            downloadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: 3 enabled emojis give total 6; the sixth finished
                                    // image, whether icon or cover, triggers the success or error
                                    // notification.
                                    downloadImage(emoji.getIconURL(), emoticon, MD5.getMD5Str(emoji.getCode(), userId), emoji.getIconFileId(), total);
                                }
                            });
                            downloadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    downloadImage(emoji.getThumbURL(), emoticon, MD5.getMD5Str(emoji.getCode(), userId) + "_cover", emoji.getThumbFileId(), total);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Reads a comma-separated file from the files directory. "a,b," gives ["a","b"], because
     * String.split drops trailing empty strings. It returns null for a missing or empty file or an
     * IOException.
     */
    public static String[] readNameList(String fileName) {
        String[] nameList = null;
        File from = SDKApi.inst().getAppContext().getFileStreamPath(fileName);
        if (from != null && from.exists()) {
            FileInputStream fis = null;
            try {
                fis = SDKApi.inst().getAppContext().openFileInput(fileName);
                StringBuffer sb = new StringBuffer();
                int readCount;
                byte[] bytes = new byte[1024];
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                while ((readCount = fis.read(bytes)) != -1) {
                    os.write(bytes, 0, readCount);
                }
                sb.append(new String(os.toByteArray(), "utf-8"));
                if (!TextUtils.isEmpty(sb.toString())) {
                    String nameSeparator = ",";
                    nameList = sb.toString().split(nameSeparator);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return nameList;
    }

    /**
     * Returns downloaded, enabled packages, each with only its downloaded emojis, newest entry
     * first because lists are read from the end. When downloaded.txt has entries, those are read
     * as stored file base names, re-added to the channel's name list and the file is deleted.
     * Otherwise the channel's name list is read and each name is looked up by its MD5. It returns
     * null when neither file exists.
     */
    public static List<Emoticon> loadDownloadedEmoticons() {
        List<Emoticon> emoticonList = null;
        String listFileName = getDownloadedListFileName();
        File from = SDKApi.inst().getAppContext().getFileStreamPath("downloaded.txt");
        File listFile = SDKApi.inst().getAppContext().getFileStreamPath(listFileName);
        if ((from != null && from.exists()) || (listFile != null && listFile.exists())) {
            String[] nameList = readNameList("downloaded.txt");
            if (nameList != null && nameList.length > 0) {
                emoticonList = new ArrayList<>();
                // Iterating backwards, the most recently appended name comes first in the result.
                for (int i = nameList.length - 1; i >= 0; i--) {
                    String name = nameList[i];
                    if (!TextUtils.isEmpty(name)) {
                        Emoticon emoticon = readEmoticon(name, true, true);
                        if (emoticon != null) {
                            emoticonList.add(emoticon);
                            // Also marks the package downloaded via updateDownloadStatus, so the
                            // migrated entry is complete in the channel's list.
                            addToDownloadedList(emoticon.getName());
                        }
                    }
                }
                // Deleted only after all entries were processed; an empty downloaded.txt is left
                // in place and the channel list is read instead.
                SDKApi.inst().getAppContext().getFileStreamPath("downloaded.txt").delete();
            } else {
                nameList = readNameList(listFileName);
                if (nameList != null) {
                    emoticonList = new ArrayList<>();
                    for (int i = nameList.length - 1; i >= 0; i--) {
                        String name = nameList[i];
                        if (!TextUtils.isEmpty(name)) {
                            Emoticon emoticon = readEmoticon(SecurityUtils.MD5String(name), true, true);
                            if (emoticon != null) {
                                emoticonList.add(emoticon);
                            }
                        }
                    }
                }
            }
        }
        return emoticonList;
    }

    /**
     * Rewrites the channel's downloaded list without any entry equal to name, so duplicates go
     * too; remaining names are each followed by a comma.
     */
    private static void removeFromDownloadedList(String name) {
        if (!TextUtils.isEmpty(name)) {
            Context context = SDKApi.inst().getAppContext();
            String fileName = getDownloadedListFileName();
            // read the list before opening the file for writing, which truncates it
            String[] nameList = readNameList(fileName);
            // MODE_PRIVATE without append truncates the file as it opens, which is why the names
            // were read just before.
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                StringBuffer content = new StringBuffer();
                if (nameList != null) {
                    for (String e : nameList) {
                        if (!name.equals(e)) {
                            content.append(e).append(",");
                        }
                    }
                }
                fos.write(content.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends name plus a comma to the channel's downloaded list unless already present. It then
     * marks the package downloaded on disk, even when the name was already listed.
     */
    private static void addToDownloadedList(String name) {
        Context context = SDKApi.inst().getAppContext();
        String fileName = getDownloadedListFileName();
        // Append mode keeps the current content, so reading the list after opening still sees
        // every earlier name.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND)) {
            boolean find = false;
            String[] nameList = readNameList(fileName);
            if (nameList != null) {
                for (String e : nameList) {
                    if (e.equals(name)) {
                        find = true;
                        break;
                    }
                }
            }
            if (!find) {
                String content = new StringBuffer(name).append(",").toString();
                fos.write(content.getBytes("utf-8"));
            }
            updateDownloadStatus(context, name, AttachmentStatus.TRANSFERRED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one icon or cover for a package and tracks progress per package name in
     * downloadStates. After total attempts it adds the package to the downloaded list and notifies
     * download listeners of success or failure. It returns at once while the package name is
     * marked in downloadingFlags.
     */
    private static void downloadImage(String url, Emoticon emoticon, String fileName, String key, int total) {
        String name = emoticon.getName();
        Boolean isDownloading = downloadingFlags.get(name);
        if (isDownloading != null && isDownloading) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        DownloadState downloadState = null;
        File img = null;
        File tmp = null;
        try {
            downloadingFlags.put(name, true);
            downloadState = downloadStates.get(name);
            if (downloadState == null) {
                downloadState = new DownloadState();
                downloadStates.put(name, downloadState);
            }
            // Counts every attempt that gets past the flag check, successful or not; the final
            // report compares this count with total.
            downloadState.attempts.addAndGet(1);

            // The extension comes from the last dot of the file id, lowercased, e.g. "a1.PNG"
            // gives ".png" and "a1" gives ".jpg".
            String suffix = ".jpg";
            if (key.lastIndexOf(".") != -1) {
                suffix = key.substring(key.lastIndexOf(".")).toLowerCase();
            }
            File path = getImageDir();
            img = new File(path.getAbsolutePath(), fileName + suffix);
            // An image already on disk counts as a success without any network request.
            if (!img.exists()) {
                // Data goes to a .temp file and is renamed only after the whole body is read, so
                // the final name never holds a partial image.
                tmp = new File(path.getAbsolutePath(), fileName + ".temp");
                Response response = HttpHandler.inst().get(url).getResult();
                if (response != null && 200 == response.code()) {
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(tmp);
                    int len;
                    byte[] bytes = new byte[1024];
                    while ((len = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    // The rename result is not checked here; success is judged in finally by
                    // whether the final file exists.
                    tmp.renameTo(img);
                } else if (response != null && response.body() != null) {
                    // On a non-200 response the body is closed and nothing is written, so this
                    // attempt counts as a failure.
                    response.body().close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tmp != null && tmp.exists()) {
                // Removes a temp file left by a failed or unrenamed download; after a successful
                // rename it no longer exists.
                tmp.delete();
            }
            if (downloadState != null) {
                // AND-ing keeps succeeded true only while every attempt so far left its image on
                // disk.
                downloadState.succeeded &= (img != null && img.exists());
            }
            // Reached exactly once per package run, when the attempt count equals total; the state
            // is then dropped so a later run starts from zero.
            if (total == downloadStates.get(name).attempts.get()) {
                if (downloadStates.get(name).succeeded) {
                    addToDownloadedList(name);
                    notifyDownloadSuccess(name);
                } else {
                    notifyDownloadError(name);
                }
                downloadStates.remove(name);
            }
            downloadingFlags.remove(name);
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The message cache downloads an emoji icon under this name; it is downloadFile. */
    public static void fetchEmojiIcon(String url, String fileName, String key, EmoticonCallback<String> callback) {
        downloadFile(url, fileName, key, callback);
    }

    /**
     * Downloads one url into the image directory as <fileName><ext>, with the extension from key.
     * An empty url gives onError. An existing file or a finished download gives onResult with the
     * absolute path on the calling thread. A non-200 response gives no callback. A url already
     * marked as downloading returns without calling the callback.
     */
    public static void downloadFile(String url, String fileName, String key, EmoticonCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(fileName + " download url is null");
            }
            return;
        }
        // Locking the synchronized map itself, its own mutex, makes the check and the mark one
        // atomic step.
        synchronized (downloadingFlags) {
            Boolean isDownloading = downloadingFlags.get(url);
            if (isDownloading != null && isDownloading) {
                return;
            }
            downloadingFlags.put(url, true);
        }

        InputStream is = null;
        FileOutputStream fos = null;
        File tmp = null;
        try {
            String suffix = ".jpg";
            if (key.lastIndexOf(".") != -1) {
                suffix = key.substring(key.lastIndexOf(".")).toLowerCase();
            }
            File path = getImageDir();
            File img = new File(path.getAbsolutePath(), fileName + suffix);
            if (img.exists()) {
                if (callback != null) {
                    callback.onResult(img.getAbsolutePath());
                }
            } else {
                tmp = new File(path.getAbsolutePath(), fileName + ".temp");
                Response response = HttpHandler.inst().get(url).getResult();
                if (response != null && 200 == response.code()) {
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(tmp);
                    int len;
                    byte[] bytes = new byte[1024];
                    while ((len = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    // The callback gets the final path whether or not the rename succeeded.
                    tmp.renameTo(img);
                    if (callback != null) {
                        callback.onResult(img.getAbsolutePath());
                    }
                } else if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                // Any exception, including one from a null key, is reported with the file name and
                // its message.
                callback.onError(fileName + " download Failed!\n" + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
            // Cleared in every case after the check passed, so a later call for the same url can
            // try again.
            downloadingFlags.remove(url);
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-package progress keyed by package name; a plain HashMap, used only from downloadImage,
     * which runs on the single download thread.
     */
    private static Map<String, DownloadState> downloadStates = new HashMap<>();

    // per package: number of finished image downloads and whether all of them succeeded
    private static class DownloadState {
        protected AtomicInteger attempts = new AtomicInteger(0);
        protected boolean succeeded = true;
    }

    /**
     * Sorts in place: packages not downloaded come first, then those not needing refresh. Ties go
     * to the longer id, then to descending id order, e.g. ids "9", "10", "11" sort as "11", "10",
     * "9". A null list is left alone.
     */
    public static void sortEmoticons(List<Emoticon> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<Emoticon>() {
                @Override
                public int compare(Emoticon o1, Emoticon o2) {
                    int result = 0;

                    boolean downloaded1 = o1.isDownloaded();
                    boolean downloaded2 = o2.isDownloaded();
                    if (downloaded1 && !downloaded2) {
                        result = 1;
                    } else if (!downloaded1 && downloaded2) {
                        result = -1;
                    } else {
                        boolean needRefresh1 = o1.isNeedRefresh();
                        boolean needRefresh2 = o2.isNeedRefresh();
                        if (needRefresh1 && !needRefresh2) {
                            result = 1;
                        } else if (!needRefresh1 && needRefresh2) {
                            result = -1;
                        } else {
                            result = o2.getId().length() - o1.getId().length();
                            if (result == 0) {
                                result = o2.getId().compareTo(o1.getId());
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Fetches one package by cloud id from the "GetOneEmoticonURL" config URL, sending the current
     * user id as openId. It gives the Emoticon on response status 0 and an error otherwise, on the
     * response thread. With no URL it returns without calling the callback.
     */
    public static void fetchEmoticon(String cloudId, final EmoticonCallback<Emoticon> callback) {
        final long userId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("GetOneEmoticonURL");
        if (result.isSuc()) {
            listUrl = result.result();
        }
        if (TextUtils.isEmpty(listUrl)) {
            return;
        }
        Map payload = new HashMap();
        payload.put("id", cloudId);
        payload.put("channel", getChannelId());
        payload.put("openId", String.valueOf(userId));
        String userInfo = GSON.global().toJson(payload);
        AuthManager.getInstance().newAuthRequest(listUrl).postBody("application/json; charset=utf-8", userInfo)
                .fetchAuthToken(OutSysId.EXPRESSION, new TokenCallback() {
                    @Override
                    public void onFailed(String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onResponse(ResponseBody response, int code) {
                        if (code == 200) {
                            EmoticonResponse resp = GSON.global().fromJson(new InputStreamReader(response.byteStream()), EmoticonResponse.class);
                            if (callback != null) {
                                // A null parse result or a non-zero status is reported as
                                // "emoticon not found!".
                                if (resp != null && resp.getStatus() == 0) {
                                    Emoticon emoticon = resp.getEmoticon();
                                    callback.onResult(emoticon);
                                } else {
                                    callback.onError("emoticon not found!");
                                }
                            }
                        } else {
                            callback.onError("emoticon not found!");
                        }
                    }
                });
    }

    /**
     * Result callback used throughout; list and download listeners run on the main thread, while
     * fetch and downloadFile callbacks run on the thread that produced the result.
     */
    public interface EmoticonCallback<T> {
        void onResult(T result);

        void onError(String message);
    }

    /**
     * Returns the configured channel id. When it is "1000" and a current session exists, group
     * types 2, 3, 4 and 5 map to "1001", "1003", "1006" and "1013"; any other type keeps "1000".
     */
    private static String getChannelId() {
        String channelId = GlobalConf.CHANNEL_ID;
        // channel "1000" is refined by the group type of the current session
        if ("1000".equals(channelId)) {
            UISession uiSession = SessionCache.inst().getCurrentSession();
            if (uiSession != null) {
                switch (uiSession.getGroupType()) {
                    case 2:
                        channelId = "1001";
                        break;
                    case 3:
                        channelId = "1003";
                        break;
                    case 4:
                        channelId = "1006";
                        break;
                    case 5:
                        channelId = "1013";
                        break;
                }
            }
        }
        return channelId;
    }

    private static String getChannelSuffix() {
        // Example: "1003" gives "_1003", while "1000" becomes empty and yields no suffix, so the
        // base channel uses unsuffixed names.
        String channel = getChannelId().replace("1000", "");
        return TextUtils.isEmpty(channel) ? channel : "_" + channel;
    }

    private static File getImageDir() {
        String suffix = "emotion" + getChannelSuffix();
        // The suffix is appended directly to the base data image path, e.g. ...emotion_1003 for
        // channel "1003".
        return new File(ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE + suffix);
    }

    private static String getPackageExtension() {
        // Example: ".emojipkg_1003" for channel "1003", or ".emojipkg" for the base channel.
        return ".emojipkg" + getChannelSuffix();
    }

    private static String getDownloadedListFileName() {
        // Example: "downloaded4name_1003.txt"; each channel keeps its own list of downloaded
        // package names.
        return "downloaded4name" + getChannelSuffix() + ".txt";
    }

    public static boolean isRefreshNeeded(Context context) {
        // True after a refresh whose response held at least one enabled package, until
        // loadLocalEmoticons or downloadEmoticon clears it.
        return SPUtil.getBoolean(context, "emoticon_refresh" + getChannelSuffix());
    }
}
