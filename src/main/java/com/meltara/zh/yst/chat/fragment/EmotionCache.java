/*
 * Keeps static, process-wide caches for the chat input board: decoded menu icons held by soft
 * references, and menu lists per session type fetched from KeyboardManager. getMenus ties the menu
 * lists to the user id it reads on each call, so after a user switch they are fetched again.
 * addMenu and invalidateMenus drop cached lists and then notify every listener registered through
 * addListener.
 */
package com.meltara.zh.yst.chat.fragment;

import android.graphics.Bitmap;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.ext_yst.KeyboardManager;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.commutil.BitmapUtils2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionCache {
    /**
     * Keyed by system id joined with menu id; soft references let the VM reclaim a bitmap under
     * memory pressure, and loadIcon then decodes it again.
     */
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * User id the current menuCache belongs to; starts at 0, so the first getMenus call compares
     * it against the real id.
     */
    private static long cacheVersion = 0;
    private static List<MenuChangeListener> listeners = new ArrayList<>();
    /**
     * Maps session type to its menu list; null until the first getMenus call and reset to null
     * when the user changes.
     */
    private static Map<String, List<BoardMenuItem>> menuCache = null;

    public interface MenuChangeListener {
        void onMenuAdded(BoardMenuInfo customerMenu);

        void onMenusInvalidated(String str);
    }

    public static Bitmap loadIcon(BoardMenuInfo info) {
        Bitmap result = null;
        if (info != null) {
            String key = info.getSystemID() + info.getMenuID();
            if (bitmapCache.get(key) != null) {
                result = bitmapCache.get(key).get();
            }
            // Covers both a missing entry and one whose bitmap was reclaimed; the icon string is
            // decoded from Base64 and stored again under the same key.
            if (result == null) {
                result = BitmapUtils2.decodeBase64(info.getIcon());
                bitmapCache.put(key, new SoftReference<>(result));
            }
        }
        return result;
    }

    public static List<BoardMenuItem> getMenus(String sessionType) {
        // All cached menus are dropped when cacheVersion differs from the current
        // user id.
        if (cacheVersion != ZhServiceLocator.getService(SystemInterface.class).getUserId()) {
            menuCache = null;
            cacheVersion = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        }
        // A cached list is returned as is, so a session type is fetched from KeyboardManager only
        // once per user until it is invalidated.
        if (menuCache != null) {
            List<BoardMenuItem> list = menuCache.get(sessionType);
            if (list != null) {
                return list;
            }
        } else {
            menuCache = new HashMap<>();
        }
        List<BoardMenuItem> list2 = new ArrayList<>();
        List<BoardMenuItem> rs = fetchMenus(sessionType);
        // Only a non-null fetch is cached, so a failed fetch returns an empty list and is tried
        // again on the next call; the list put in the cache is the same one returned to the
        // caller.
        if (rs != null) {
            menuCache.put(sessionType, list2);
            list2.addAll(rs);
        }
        return list2;
    }

    private static List<BoardMenuItem> fetchMenus(String sessionType) {
        List<BoardMenuItem> menus = null;
        Result<List<BoardMenuInfo>> r = ZHOpenSDK.getManager(KeyboardManager.class).getkeyBoardMenus(sessionType, null);
        // Returns null on failure so getMenus skips caching, while code 204037 yields an empty
        // list that does get cached.
        if (r.isSuc()) {
            menus = new ArrayList<>();
            for (BoardMenuInfo m : r.result()) {
                menus.add(new BoardMenuItem(m));
            }
        } else if (r.code() == 204037) {
            menus = new ArrayList<>();
        }
        return menus;
    }

    public static void addListener(MenuChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MenuChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Clears the lists of every session type, not only the one passed; the argument is only
     * forwarded to listeners.
     */
    public static void invalidateMenus(String sessionType) {
        if (menuCache != null) {
            menuCache.clear();
        }
        if (listeners.size() > 0) {
            for (MenuChangeListener l : listeners) {
                l.onMenusInvalidated(sessionType);
            }
        }
    }

    public static Result<Void> addMenu(BoardMenuInfo menuInfo) {
        Result<Void> result = ZHOpenSDK.getManager(KeyboardManager.class).addKeyBoardMenu(menuInfo);
        if (result.isSuc()) {
            // Session types come as a comma-separated string, so "a,b" drops the cached lists for
            // "a" and "b" and leaves others in place; nothing is touched when the add fails.
            for (String t : menuInfo.getSessionTypes().split(",")) {
                if (menuCache != null && menuCache.get(t) != null) {
                    menuCache.remove(t);
                }
            }
            if (listeners.size() > 0) {
                for (MenuChangeListener l : listeners) {
                    l.onMenuAdded(menuInfo);
                }
            }
        }
        return result;
    }
}
