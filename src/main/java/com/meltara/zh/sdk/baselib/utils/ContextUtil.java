/*
 * Supplies the application Context and the SDK's on-disk directory layout. getAppContext caches
 * one Context in shared static state: it takes the provider's context if set, and otherwise falls
 * back to two reflective lookups on Android framework classes. DirectoryBuilder keeps every path
 * as a public static string; only the two roots are set at class load, and the rest stay null
 * until updateRootName builds them. createDir and createDataDir then create those directories, so
 * updateRootName has to run before either of them or before any avatar path is built.
 */
package com.meltara.zh.sdk.baselib.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.utils.android.SdcardUtils;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class ContextUtil {

    private static final String TAG = "ContextUtil";
    /**
     * Shared by getAppContext and setAppContext; both are synchronized on the class, so reads and
     * writes of this field and canReflect do not interleave.
     */
    private static Context appContext = null;

    /**
     * Becomes false after both reflective lookups fail, so later calls skip reflection and only
     * recheck the provider's context; nothing shown sets it back to true.
     */
    private static boolean canReflect = true;


    /**
     * Returns the cached Context once it is non-null; otherwise it tries ZhDefProvider.appContext,
     * then ActivityThread.currentApplication, then AppGlobals.getInitialApplication, and stops at
     * the first non-null result. It may return null when every source is empty.
     */
    @SuppressLint("PrivateApi")
    public static synchronized Context getAppContext() {
        if (null == appContext) {
            appContext = ZhDefProvider.appContext;
            if (null == appContext && canReflect) {
                try {
                    ZLog.I(TAG, "To Reflect ActivityThread");
                    // get app context by reflection
                    Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    Method method = activityThread.getMethod("currentApplication");
                    // The cast to Application means a non-Application return would throw
                    // ClassCastException, which the catch below turns into a printed trace and a
                    // null context.
                    appContext = (Application) method.invoke(null, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second lookup runs only when the first left the context null, whether it
                // threw or returned null.
                if (null == appContext) {
                    try {
                        ZLog.I(TAG, "To Reflect AppGlobals");
                        // get app context by reflection
                        Class<?> activityThread = Class.forName("android.app.AppGlobals");
                        Method method = activityThread.getMethod("getInitialApplication");
                        appContext = (Application) method.invoke(null, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                canReflect = (null != appContext);
            }
        }
        return appContext;
    }

    /**
     * Only fills an empty cache; a context already set, whether from the provider or by
     * reflection, is never replaced, and a null argument is ignored.
     */
    public static synchronized void setAppContext(Context context) {
        if (null == appContext && null != context) {
            appContext = context;
        }
    }



    /**
     * Holds two parallel trees: the DIR_ paths sit under SDCARD_ROOT plus ROOT_NAME, while the
     * DIR_DATA_ paths sit directly under DATA_ROOT and do not include ROOT_NAME.
     */
    public static class DirectoryBuilder {

        public static final String SDCARD_ROOT;
        public static final String DATA_ROOT;
        /**
         * These stay null until updateRootName assigns them; code that reads them earlier gets
         * null or strings built from "null".
         */
        public static String ROOT_NAME = null;
        public static String RCS_ROOT = null;
        public static String DIR_IMAGE = null;
        public static String DIR_DATA_IMAGE = null;
        public static String DIR_EMOTICON = null;
        public static String DIR_DATA_EMOTICON = null;
        public static String DIR_EMOTICON_SINGLE = null;
        public static String DIR_DATA_EMOTICON_SINGLE = null;
        public static String DIR_EMOTICON_THUMB = null;
        public static String DIR_DATA_EMOTICON_THUMB = null;
        public static String DIR_EMOTICON_DETAIL = null;
        public static String DIR_DATA_EMOTICON_DETAIL = null;
        public static String DIR_VOICE = null;
        public static String DIR_DATA_VOICE = null;
        public static String DIR_DATA_VIDEO = null;
        public static String DIR_FILE = null;
        public static String DIR_DATA_FILE = null;
        public static String DIR_THEME = null;
        public static String DIR_DATA_THEME = null;

        public static String DATA_DIR_EMOTICON = null;
        public static String DATA_DIR_DATA_EMOTICON = null;
        public static String DATA_DIR_EMOTICON_GIF = null;
        public static String DATA_DIR_DATA_EMOTICON_GIF = null;

        public static String DIR_AVATAR = null;
        public static String DIR_DATA_AVATAR = null;
        public static String DIR_AVATAR_THUMB = null;
        public static String DIR_DATA_AVATAR_THUMB = null;
        public static String DIR_AVATAR_THUMB_GROUP = null;
        public static String DIR_DATA_AVATAR_THUMB_GROUP = null;
        public static String DIR_AVATAR_TEMP = null;
        public static String DIR_DATA_AVATAR_TEMP = null;
        public static String DIR_AVATAR_TEMP_BROWSER = null;
        public static String DIR_DATA_AVATAR_TEMP_BROWSER = null;

        // Log
        public static String DIR_LOG = null;
        public static String DIR_DATA_LOG = null;
        // Crash
        public static String DIR_CRASH = null;
        public static String DIR_DATA_CRASH = null;

        public static final String SYS_DATA_DIR_ROOT = "";

        public static final String AVATAR = "avatar";
        public static final String THUMB = "thumb";
        public static final String GROUP = "group";
        public static final String TEMP = "temp";
        public static final String AVATAR_FILE_FORMAT = ".png";

        static {
            SDCARD_ROOT = SdcardUtils.getSDCardPathWithFileSeparators();
            DATA_ROOT = SdcardUtils.getDataPathWithFileSeparators();

        }

        /**
         * Rebuilds every derived path from rootPath; for root "zh" with separator '/', RCS_ROOT is
         * SDCARD_ROOT + "zh/" and DIR_AVATAR_THUMB_GROUP is SDCARD_ROOT +
         * "zh/avatar/thumb/group/". Later fields are built from earlier ones, so the assignment
         * order matters.
         */
        public static void updateRootName(String rootPath) {
            ZLog.I("DirectoryBuilder", rootPath);
            ROOT_NAME = rootPath;
            RCS_ROOT = SDCARD_ROOT + ROOT_NAME + File.separator;
            DIR_IMAGE = RCS_ROOT + "image" + File.separator;
            DIR_DATA_IMAGE = DATA_ROOT + "image" + File.separator;
            DIR_EMOTICON = RCS_ROOT + "emoticon" + File.separator;
            DIR_DATA_EMOTICON = DATA_ROOT + "emoticon" + File.separator;
            DIR_EMOTICON_SINGLE = DIR_EMOTICON + "single" + File.separator;
            DIR_DATA_EMOTICON_SINGLE = DIR_DATA_EMOTICON + "single" + File.separator;
            DIR_EMOTICON_THUMB = DIR_EMOTICON + "thumb" + File.separator;
            DIR_DATA_EMOTICON_THUMB = DIR_DATA_EMOTICON + "thumb" + File.separator;
            DIR_EMOTICON_DETAIL = DIR_EMOTICON + "detail" + File.separator;
            DIR_DATA_EMOTICON_DETAIL = DIR_DATA_EMOTICON + "detail" + File.separator;
            DIR_VOICE = RCS_ROOT + "voice" + File.separator;
            DIR_DATA_VOICE = DATA_ROOT + "voice" + File.separator;
            DIR_DATA_VIDEO = DATA_ROOT + "video" + File.separator;
            DIR_FILE = RCS_ROOT + "file" + File.separator;
            DIR_DATA_FILE = DATA_ROOT + "file" + File.separator;
            DIR_THEME = RCS_ROOT + "theme" + File.separator;
            DIR_DATA_THEME = DATA_ROOT + "theme" + File.separator;

            // These two paths are relative, joined to no root, unlike every other path set here.
            DATA_DIR_EMOTICON = "emotion" + File.separator;
            DATA_DIR_EMOTICON_GIF = DATA_DIR_EMOTICON + "gif" + File.separator;

            DIR_AVATAR = RCS_ROOT + AVATAR + File.separator;
            DIR_DATA_AVATAR = DATA_ROOT + AVATAR + File.separator;
            DIR_AVATAR_THUMB = DIR_AVATAR + THUMB + File.separator;
            DIR_DATA_AVATAR_THUMB = DIR_DATA_AVATAR + THUMB + File.separator;
            DIR_AVATAR_THUMB_GROUP = DIR_AVATAR_THUMB + GROUP + File.separator;
            DIR_DATA_AVATAR_THUMB_GROUP = DIR_DATA_AVATAR_THUMB + GROUP + File.separator;
            DIR_AVATAR_TEMP = DIR_AVATAR + TEMP + File.separator;
            DIR_DATA_AVATAR_TEMP = DIR_DATA_AVATAR + TEMP + File.separator;
            DIR_AVATAR_TEMP_BROWSER = DIR_AVATAR_TEMP + "browser" + File.separator;
            DIR_DATA_AVATAR_TEMP_BROWSER = DIR_DATA_AVATAR_TEMP + "browser" + File.separator;

            DIR_LOG = RCS_ROOT + "log" + File.separator;
            DIR_DATA_LOG = DATA_ROOT + "log" + File.separator;
            DIR_CRASH = RCS_ROOT + "crash" + File.separator;
            DIR_DATA_CRASH = DATA_ROOT + "crash" + File.separator;
        }

        /**
         * Picks the folder by id range: 900000000001 gives DIR_AVATAR_THUMB_GROUP +
         * "900000000001.png", while 123456789 gives DIR_AVATAR_THUMB + "123456789.png".
         */
        public static String getAvatarFullFileName(long avatarId) {
            return ZHUtils.isGroupId(avatarId) ? DIR_AVATAR_THUMB_GROUP + avatarId + AVATAR_FILE_FORMAT : DIR_AVATAR_THUMB + avatarId + AVATAR_FILE_FORMAT;
        }

        /**
         * Uses the same folder choice as getAvatarFullFileName but adds the name, so id 123456789
         * with name "a" gives DIR_AVATAR_THUMB + "123456789_a.png".
         */
        public static String getOldAvatarFileName(long avatarId, String name) {
            return ZHUtils.isGroupId(avatarId) ? DIR_AVATAR_THUMB_GROUP + getAvatarName(avatarId, name) + AVATAR_FILE_FORMAT : DIR_AVATAR_THUMB + getAvatarName(avatarId, name) + AVATAR_FILE_FORMAT;
        }

        private static String getAvatarName(long avatarId, String name) {
            // A null or empty name gives just the id, so the result then equals
            // getAvatarFullFileName.
            return TextUtils.isEmpty(name) ? String.valueOf(avatarId) : avatarId + "_" + name;
        }

        /**
         * Creates the directories under RCS_ROOT, each parent before its children.
         */
        public static void createDir() {
            // The .nomedia file, which the Android media scanner uses to skip a folder, is added
            // only when the root was prepared; a failure to create it is printed, and the
            // subdirectories are still attempted.
            if (FileUtils.prepareDir(RCS_ROOT)) {
                File file = new File(RCS_ROOT + ".nomedia");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            FileUtils.prepareDir(DIR_IMAGE);
            FileUtils.prepareDir(DIR_VOICE);
            FileUtils.prepareDir(DIR_THEME);
            FileUtils.prepareDir(DIR_FILE);

            FileUtils.prepareDir(DIR_AVATAR);
            FileUtils.prepareDir(DIR_AVATAR_THUMB);
            FileUtils.prepareDir(DIR_AVATAR_THUMB_GROUP);
            FileUtils.prepareDir(DIR_AVATAR_TEMP);
            FileUtils.prepareDir(DIR_AVATAR_TEMP_BROWSER);

            FileUtils.prepareDir(DIR_EMOTICON);
            FileUtils.prepareDir(DIR_EMOTICON_DETAIL);
            FileUtils.prepareDir(DIR_EMOTICON_SINGLE);
            FileUtils.prepareDir(DIR_EMOTICON_THUMB);

            FileUtils.prepareDir(DIR_LOG);
            FileUtils.prepareDir(DIR_CRASH);
        }

        /**
         * Mirrors createDir for the DATA_ROOT tree and also prepares a video folder that has no
         * counterpart under RCS_ROOT.
         */
        public static void createDataDir() {
            if (FileUtils.prepareDir(DATA_ROOT)) {
                File file = new File(DATA_ROOT + ".nomedia");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileUtils.prepareDir(DIR_DATA_IMAGE);
            FileUtils.prepareDir(DIR_DATA_VOICE);
            FileUtils.prepareDir(DIR_DATA_VIDEO);
            FileUtils.prepareDir(DIR_DATA_THEME);
            FileUtils.prepareDir(DIR_DATA_FILE);

            FileUtils.prepareDir(DIR_DATA_AVATAR);
            FileUtils.prepareDir(DIR_DATA_AVATAR_THUMB);
            FileUtils.prepareDir(DIR_DATA_AVATAR_THUMB_GROUP);
            FileUtils.prepareDir(DIR_DATA_AVATAR_TEMP);
            FileUtils.prepareDir(DIR_DATA_AVATAR_TEMP_BROWSER);

            FileUtils.prepareDir(DIR_DATA_EMOTICON);
            FileUtils.prepareDir(DIR_DATA_EMOTICON_DETAIL);
            FileUtils.prepareDir(DIR_DATA_EMOTICON_SINGLE);
            FileUtils.prepareDir(DIR_DATA_EMOTICON_THUMB);

            FileUtils.prepareDir(DIR_DATA_LOG);
            FileUtils.prepareDir(DIR_DATA_CRASH);

        }
    }


}
