package com.meltara.zh.yst.chat.activity;

import android.content.Context;
import android.widget.ImageView;

import com.meltara.zh.yst.chat.fragment.entity.Emoticon;

import java.util.List;

import app.blockcanary.EmoticonCache;

/**
 * The emoticon screens' name for the emoticon package store, {@link EmoticonCache}: local
 * packages, the package list listeners, downloads and removal.
 */
public class EmoticonDownloadManager {

    /** Same shape as {@link EmoticonCache.EmoticonCallback}: a result or an error message. */
    public interface DownloadCallback<T> extends EmoticonCache.EmoticonCallback<T> {
    }

    public static List<Emoticon> loadLocalEmoticons(Context context) {
        return EmoticonCache.loadLocalEmoticons(context);
    }

    public static void sortEmoticons(List<Emoticon> emoticons) {
        EmoticonCache.sortEmoticons(emoticons);
    }

    public static void loadEmojiIcon(String url, String key, ImageView imageView) {
        EmoticonCache.loadEmojiIcon(url, key, imageView);
    }

    public static boolean removeLocalPackage(Context context, Emoticon emoticon) {
        return EmoticonCache.removeLocalPackage(context, emoticon);
    }

    /** Downloads package {@code id}; the callback gets the package's result string or the error. */
    @SuppressWarnings("unchecked")
    public static void startDownload(String id, DownloadCallback callback) {
        EmoticonCache.downloadEmoticon(id, callback);
    }

    public static void unregisterDownloadListener(String id) {
        EmoticonCache.unregisterDownloadListener(id);
    }

    /** Registers a listener for the package list under {@code tag}. */
    public static void addCallback(String tag, DownloadCallback<List<Emoticon>> callback) {
        EmoticonCache.registerListListener(tag, callback);
    }

    public static void removeCallback(String tag) {
        EmoticonCache.unregisterListListener(tag);
    }
}
