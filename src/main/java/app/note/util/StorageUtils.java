package app.note.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the notes module, each a path that ends with "/" so that a file name can be appended.
 * Files live under the app's external files folder, or its internal one when there is no external
 * storage.
 */
public class StorageUtils {

    private static String root(Context context) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + File.separator + "ystnote" + File.separator;
    }

    private static String ensure(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Note attachments (images and recordings) kept for the user.
     */
    public static String getStorageDir(Context context) {
        return ensure(root(context) + "files" + File.separator);
    }

    public static String getStoragePath(Context context) {
        return getStorageDir(context);
    }

    public static String getNoteDir(Context context) {
        return getStorageDir(context);
    }

    public static String getFileDir(Context context) {
        return getStorageDir(context);
    }

    /**
     * Files being edited before they are saved with their note.
     */
    public static String getFileCacheDir(Context context) {
        return ensure(root(context) + "cache" + File.separator);
    }

    public static String getImageCacheDir(Context context) {
        return ensure(root(context) + "cache" + File.separator + "image" + File.separator);
    }

    static String getRoot(Context context) {
        return root(context);
    }
}
