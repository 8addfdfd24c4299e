package com.meltara.zh.yst.chat.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;
import com.meltara.zh.yst.common.util.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emoticon packages kept on the device.
 * <p>
 * The known packages are listed in {@code index.json} under {@link #getRootDir()}; each package's
 * pictures live in a sub folder named after the package id. A package counts as downloaded when
 * that folder holds files. {@link #startDownload} installs a package whose files have been placed
 * in the {@code incoming/<id>} folder (the client has no package server of its own); otherwise it
 * reports an error. Callbacks run on the main thread.
 */
public class EmoticonDownloadManager {

    private static final String TAG = "EmoticonDownloadManager";
    private static final String INDEX_FILE = "index.json";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadCallback<List<Emoticon>>> LIST_CALLBACKS = new HashMap<>();
    private static final Map<String, DownloadCallback> DOWNLOAD_CALLBACKS = new HashMap<>();

    public interface DownloadCallback<T> {
        void onResult(T result);

        void onError(String msg);
    }

    public static String getRootDir() {
        return ContextUtil.DirectoryBuilder.DIR_IMAGE + "emoticon" + File.separator;
    }

    private static File packageDir(String id) {
        return new File(getRootDir(), id == null ? "" : id);
    }

    /** Reads the package index and marks which packages have their files on the device. */
    public static synchronized List<Emoticon> loadLocalEmoticons(Context context) {
        List<Emoticon> list = readIndex();
        for (Emoticon emoticon : list) {
            emoticon.setDownloaded(hasFiles(packageDir(emoticon.getId())));
        }
        sortEmoticons(list);
        return list;
    }

    /** Downloaded packages first, then by name. */
    public static void sortEmoticons(List<Emoticon> emoticons) {
        if (emoticons == null) {
            return;
        }
        Collections.sort(emoticons, new Comparator<Emoticon>() {
            @Override
            public int compare(Emoticon a, Emoticon b) {
                if (a.isDownloaded() != b.isDownloaded()) {
                    return a.isDownloaded() ? -1 : 1;
                }
                String na = a.getName() == null ? "" : a.getName();
                String nb = b.getName() == null ? "" : b.getName();
                return na.compareTo(nb);
            }
        });
    }

    public static void loadEmojiIcon(String url, String fileId, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(imageView, url);
    }

    /** Deletes the package's files; the package stays in the index. */
    public static synchronized boolean removeLocalPackage(Context context, Emoticon emoticon) {
        if (emoticon == null) {
            return false;
        }
        File dir = packageDir(emoticon.getId());
        deleteRecursively(dir);
        boolean removed = !dir.exists();
        if (removed) {
            emoticon.setDownloaded(false);
            notifyListChanged();
        }
        return removed;
    }

    /**
     * Installs package {@code id}. On success the callback gets the package name, as the list
     * screen matches rows by name; on failure it gets the id.
     */
    public static void startDownload(final String id, final DownloadCallback callback) {
        synchronized (EmoticonDownloadManager.class) {
            DOWNLOAD_CALLBACKS.put(id, callback);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Emoticon emoticon = findInIndex(id);
                final boolean ok = emoticon != null && install(id);
                MAIN.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        DownloadCallback cb;
                        synchronized (EmoticonDownloadManager.class) {
                            cb = DOWNLOAD_CALLBACKS.remove(id);
                        }
                        if (cb != null) {
                            if (ok) {
                                cb.onResult(emoticon.getName());
                            } else {
                                cb.onError(id);
                            }
                        }
                        if (ok) {
                            notifyListChanged();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public static synchronized void unregisterDownloadListener(String id) {
        DOWNLOAD_CALLBACKS.remove(id);
    }

    public static synchronized void addCallback(String tag, DownloadCallback<List<Emoticon>> callback) {
        LIST_CALLBACKS.put(tag, callback);
    }

    public static synchronized void removeCallback(String tag) {
        LIST_CALLBACKS.remove(tag);
    }

    /** Adds or replaces packages in the index (for instance from a server list). */
    public static synchronized void saveIndex(List<Emoticon> emoticons) {
        File dir = new File(getRootDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, INDEX_FILE))) {
            out.write(GSON.toJson(emoticons).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ZLog.E(TAG, "saveIndex failed: " + e.getMessage());
        }
        notifyListChanged();
    }

    private static void notifyListChanged() {
        final List<Emoticon> list = loadLocalEmoticons(null);
        final List<DownloadCallback<List<Emoticon>>> callbacks;
        synchronized (EmoticonDownloadManager.class) {
            callbacks = new ArrayList<>(LIST_CALLBACKS.values());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback<List<Emoticon>> cb : callbacks) {
                    cb.onResult(list);
                }
            }
        });
    }

    private static synchronized Emoticon findInIndex(String id) {
        for (Emoticon emoticon : readIndex()) {
            if (id != null && id.equals(emoticon.getId())) {
                return emoticon;
            }
        }
        return null;
    }

    private static List<Emoticon> readIndex() {
        File file = new File(getRootDir(), INDEX_FILE);
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            Type type = new TypeToken<List<Emoticon>>() { }.getType();
            List<Emoticon> list = GSON.fromJson(new String(data, 0, off, StandardCharsets.UTF_8), type);
            return list == null ? new ArrayList<Emoticon>() : list;
        } catch (Exception e) {
            ZLog.E(TAG, "readIndex failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    private static boolean install(String id) {
        File incoming = new File(getRootDir(), "incoming" + File.separator + id);
        if (hasFiles(packageDir(id))) {
            return true;
        }
        if (!hasFiles(incoming)) {
            ZLog.E(TAG, "no package files for " + id);
            return false;
        }
        File target = packageDir(id);
        target.getParentFile().mkdirs();
        return incoming.renameTo(target);
    }

    private static boolean hasFiles(File dir) {
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
