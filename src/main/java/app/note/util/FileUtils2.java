package app.note.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import app.db3.NoteDatabase;

/**
 * File helpers of the notes module: names and types of attachments, the space they take, and
 * removing a user's notes.
 */
public class FileUtils2 {

    /**
     * Text after the last dot of the file name, lowercased: "/a/b.JPG" gives "jpg"; "" without one.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * MIME type from the extension, "application/octet-stream" when unknown.
     */
    public static String getMimeType(String path) {
        String ext = getFileExtension(path);
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Bytes taken by the current user's note attachments.
     */
    public static long getTotalStorage(Context context) {
        return NoteDatabase.getInstance(context).totalFileSize();
    }

    /**
     * Bytes taken by one kind of attachment: "1" images, "2" recordings.
     */
    public static long getStorageUsed(Context context, String fileType) {
        return NoteDatabase.getInstance(context).totalFileSizeByType(fileType);
    }

    /**
     * "0 B", "512 B", "1.5 KB", "12.3 MB", "1.02 GB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * True on a mobile connection that the user has not yet agreed to use for notes
     * ("use_mobile_net"), so the caller asks first.
     */
    public static boolean shouldBlockDownload(Context context) {
        if (!NetworkUtils2.isNetworkConnected(context) || NetworkUtils2.isWifiConnected(context)) {
            return false;
        }
        Object allowed = SharedPrefUtils.getSharedPreference(context, "use_mobile_net", false);
        return !Boolean.TRUE.equals(allowed);
    }

    /**
     * Removes the user's note database and the notes module's files.
     */
    public static void deleteNoteData(Context context, String ystId) {
        context.deleteDatabase("db_note_" + ystId);
        deleteRecursively(new File(StorageUtils.getRoot(context)));
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
