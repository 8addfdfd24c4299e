/*
 * Classifies files by extension or category name into numeric type codes and MIME types, and turns
 * cached files between encrypted forms and plaintext on a worker thread, reporting back through a
 * Handler. It also sizes and deletes files and directory trees, builds Uris for sharing, fills
 * metadata maps and places a popup menu beside a view. getMimeType relies on getFileTypeCode first
 * and falls back to getDocumentTypeCode. The encrypt and decrypt paths share one naming rule: the
 * file sits at file_path + file_id + "." + extension, with a "tmp_"-prefixed sibling used as the
 * write target before it replaces the original.
 */
package app.util2;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SecureCipher;
import app.db2.FileInfoDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.apache.log4j.Logger;

public class FileUtils2 {
    /**
     * Extension lists are matched in lower case. The same extension can sit in several lists, as
     * "xml" and "htm" do in both DOCUMENT_EXTENSIONS and EXCEL_EXTENSIONS, so the order of the
     * checks decides the result.
     */
    public static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "bmp", "gif"};
    public static final String[] AUDIO_EXTENSIONS = {"mp3", "acc", "mid", "ogg", "wav", "amr", "m4a"};
    public static final String[] VIDEO_EXTENSIONS = {"3gp", "mp4", "mkv", "mpeg"};
    public static final String[] DOCUMENT_EXTENSIONS = {"doc", "dot", "wps", "wpt", "docx", "dotx", "docm", "dotm", "rtf", "txt",
            "log", "lrc", "c", "cpp", "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd",
            "xls", "xlt", "et", "ett", "xlsx", "xltx", "csv", "xlsb", "xlsm", "xltm", "xml", "htm", "html", "mht",
            "mhtm", "mhtml", "ppt", "pot", "pps", "dps", "dpt", "pptx", "potx", "ppsx", "pptm", "potm", "ppsm", "pdf"};
    public static final String[] COMPRESSED_EXTENSIONS = {"zip"};

    public static final String[] WORD_EXTENSIONS = {"doc", "dot", "wps", "wpt", "docx", "dotx", "docm", "dotm", "rtf"};
    public static final String[] EXCEL_EXTENSIONS = {"xls", "xlt", "et", "ett", "xlsx", "xltx", "csv", "xlsb", "xlsm", "xltm",
            "xml", "htm", "html", "mht", "mhtm", "mhtml"};
    public static final String[] PPT_EXTENSIONS = {"ppt", "pot", "pps", "dps", "dpt", "pptx", "potx", "ppsx", "pptm", "potm", "ppsm"};
    public static final String[] PDF_EXTENSIONS = {"pdf"};
    public static final String[] TEXT_EXTENSIONS = {"txt", "log", "lrc", "c", "cpp", "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd"};

    //文件类型：0 图片，1 视频，2 音频，3 文档，4 其他，6 压缩包
    public static int getFileTypeCode(String extension) {
        // Checks run image, audio, video, document, compressed, so an extension takes the first
        // match. For example "JPG" is lowered to "jpg" and gives 0, and "exe" matches no list and
        // gives 4; null or empty also gives 4.
        if (TextUtils.isEmpty(extension)) return 4; //未知的文件类型
        extension = extension.toLowerCase(Locale.getDefault());
        if (Arrays.asList(IMAGE_EXTENSIONS).contains(extension)) {
            return 0;
        } else if (Arrays.asList(AUDIO_EXTENSIONS).contains(extension)) {
            return 2;
        } else if (Arrays.asList(VIDEO_EXTENSIONS).contains(extension)) {
            return 1;
        } else if (Arrays.asList(DOCUMENT_EXTENSIONS).contains(extension)) {
            return 3;
        } else if (Arrays.asList(COMPRESSED_EXTENSIONS).contains(extension)) {
            return 6;
        }
        return 4;
    }

    //文档类型：30 Word，31 Excel，32 PPT，33 PDF，34 文本，其余为 3
    public static int getDocumentTypeCode(String extension) {
        // Starts at 3 so that empty input and document extensions outside the five sub-lists, such
        // as "xml", keep the generic document code. For example "DOCX" gives 30 and "csv" gives
        // 31.
        int code = 3;
        if (TextUtils.isEmpty(extension)) return code;
        extension = extension.toLowerCase(Locale.getDefault());
        if (Arrays.asList(WORD_EXTENSIONS).contains(extension)) {
            code = 30;
        } else if (Arrays.asList(EXCEL_EXTENSIONS).contains(extension)) {
            code = 31;
        } else if (Arrays.asList(PPT_EXTENSIONS).contains(extension)) {
            code = 32;
        } else if (Arrays.asList(PDF_EXTENSIONS).contains(extension)) {
            code = 33;
        } else if (Arrays.asList(TEXT_EXTENSIONS).contains(extension)) {
            code = 34;
        }
        return code;
    }

    /** The file type code of a category name, as getCategoryCode gives it. */
    public static int getFileType(String categoryName) {
        return getCategoryCode(categoryName);
    }

    /**
     * Matching is by substring on the lowered name and the first branch wins, so "Photo Albums"
     * gives 0 and "other videos" gives 1 because the video check runs first. Names matching
     * nothing, and null or empty names, give -1.
     */
    public static int getCategoryCode(String categoryName) {
        if (TextUtils.isEmpty(categoryName)) {
            return -1;
        }

        categoryName = categoryName.toLowerCase(Locale.getDefault());
        int result = -1;
        if (categoryName.contains("photo") || categoryName.contains("image")) {
            result = 0;
        } else if (categoryName.contains("video")) {
            result = 1;
        } else if (categoryName.contains("audio")) {
            result = 2;
        } else if (categoryName.contains("document")) {
            result = 3;
        } else if (categoryName.contains("compressed")) {
            result = 6;
        } else if (categoryName.contains("other")) {
            result = 4;
        }
        return result;
    }

    /**
     * Takes everything after the last dot, lowered, so "a/b.Tar.GZ" gives "gz"; with no dot the
     * result is null. The path must not be null.
     */
    public static String getFileExtension(String path) {
        String result = null;
        int pos = path.lastIndexOf(".");
        if (pos > -1) {
            result = path.substring(pos + 1).toLowerCase(Locale.getDefault());
        }
        return result;
    }

    /**
     * The name part starts after the last "/" (index 0 when there is none), and a name is returned
     * only when a dot lies after that start. "/sdcard/a/report.pdf" gives "report";
     * "/sdcard/a/.hidden" gives null because the dot sits exactly at the start.
     */
    public static String getBaseNameFromPath(String path) {
        String result = null;
        int start_pos = path.lastIndexOf("/") + 1;

        int dot_pos = path.lastIndexOf(".");
        if (dot_pos > -1 && dot_pos > start_pos) {
            result = path.substring(start_pos, dot_pos);
        }
        return result;
    }

    /**
     * Only the last dot is cut, so "archive.tar.gz" gives "archive.tar"; a name with no dot comes
     * back whole.
     */
    public static String getFileNameWithoutExtension(File file) {
        if (file == null) return null;
        String result = file.getName();
        int pos = result.lastIndexOf(".");
        if (pos > -1) {
            result = result.substring(0, pos);
        }

        return result;
    }

    //计算文件（夹）总大小
    public static long getTotalSize(List<File> srcFileList) {
        // Sums getFileSize over each entry, so directories count as the full size of their trees;
        // a null or empty list gives 0.
        long totalSize = 0;
        if (srcFileList != null && !srcFileList.isEmpty()) {
            for (File file : srcFileList) {
                totalSize += getFileSize(file);
            }
        }
        return totalSize;
    }

    //遍历计算文件夹的大小，转换成bytes
    public static long getFileSize(File f) {
        // A non-file is treated as a directory; listFiles returns null for a path that doesn't
        // exist or can't be listed, so such entries add 0 instead of failing.
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    size = size + getFileSize(flist[i]);
                }
            }
        }
        return size;
    }

    /**
     * 异步解密文件
     */
    public static void decryptFileAsync(final BaseActivity activity, final Handler handler, final FileInfoBean bean) {
        // The progress indicator is shown on the calling thread before the worker starts; nothing
        // in this method hides it. The Handler receives a message with what 9001 and a Boolean in
        // obj telling whether decryptFile succeeded.
        activity.showLoadProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = decryptFile(activity, bean);
                Message msg = new Message();
                msg.what = 9001;
                msg.obj = result;
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 异步加密文件
     */
    public static void encryptFileAsync(final BaseActivity activity, final Handler handler, final FileInfoBean bean) {
        // Same flow as decryptFileAsync, but runs encryptFile and posts what 9002 with the Boolean
        // result to the Handler.
        activity.showLoadProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = encryptFile(activity, bean);
                Message msg = new Message();
                msg.what = 9002;
                msg.obj = result;
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 文件加密
     */
    private static boolean encryptFile(BaseActivity activity, FileInfoBean bean) {
        // Converts a file stored in the older DESede form into SM4: it reads through a DESede
        // decrypting stream keyed by the application's sys id and user name, and writes through an
        // SM4 encrypting stream keyed by the token and user id.
        boolean isSuccess = false;

        // file_path is joined directly to the id, so it must already end with a separator.
        String path = bean.getFile_path() + bean.getFile_id() + "."
                + bean.getFile_extension();

        String tmpPath = bean.getFile_path() + "tmp_" + bean.getFile_id() + "."
                + bean.getFile_extension();

        File file = new File(path);
        File tmpFile = new File(tmpPath);

        MainApplication application = MainApplication.getInstance();
        String iv = application.getToken();
        String key = application.getYstUserId();

        Cipher des = SecureCipher.createDesedeCipher(application.getSysId(), application.getYstUserName(), Cipher.DECRYPT_MODE);
        Cipher sm4 = SecureCipher.createSm4Cipher(iv, key, Cipher.ENCRYPT_MODE);
        // Returning false before any stream opens leaves the original file untouched when either
        // cipher can't be built.
        if (des == null) {
            LOGGER.error("构建解密Cipher失败");
            return isSuccess;
        } else if (sm4 == null) {
            LOGGER.error("构建加密Cipher失败");
            return isSuccess;
        }

        try (CipherInputStream in = new CipherInputStream(new FileInputStream(path), des);
             CipherOutputStream out = new CipherOutputStream(new FileOutputStream(tmpPath), sm4)) {
            byte[] buf = new byte[1024];
            int count = 0;
            long size = 0;
            // size sums the bytes read from the decrypting stream, that is the plaintext length,
            // and is stored as the new file size.
            while ((count = in.read(buf)) >= 0) {
                out.write(buf, 0, count);
                size += count;
            }

            // The original is replaced only when it still exists, is deleted and the temp file
            // renames over it. If any step fails the result stays false and the bean and database
            // are not updated.
            if (file.exists() && file.delete() && tmpFile.renameTo(file)) {
                isSuccess = true;

                //更新文件信息
                bean.setFile_size(size); //转换后文件大小发生变化
                bean.setIsencrypt("Y");
                // Version 2 marks the SM4 form; decryptFile picks DESede only for version 1.
                bean.setEncrypt_version(2);
                FileInfoDbHelper.getInstance(activity).updateFileInfo(bean, false);
            }
        } catch (Exception ex) {
            LOGGER.error("文件加密转换失败[" + ex.getMessage() + "]", ex);
        }

        return isSuccess;
    }

    /**
     * 文件解密
     */
    private static boolean decryptFile(BaseActivity activity, FileInfoBean bean) {
        // Reverses either stored form to plaintext: version 1 uses the user's DESede iv and key,
        // any other version the user's SM4 iv and key. Success replaces the file and marks the
        // bean as not encrypted.
        boolean isSuccess = false;
        try {
            String path = new StringBuilder(bean.getFile_path())
                    .append(bean.getFile_id())
                    .append(".")
                    .append(bean.getFile_extension())
                    .toString();

            String tmpPath = new StringBuilder(bean.getFile_path())
                    .append("tmp_")
                    .append(bean.getFile_id())
                    .append(".")
                    .append(bean.getFile_extension())
                    .toString();
            File file = new File(path);
            File tmpFile = new File(tmpPath);

            CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
            String desIV = user.getIv();
            String desKey = user.getKey();
            String sm4IV = user.getIvSM();
            String sm4Key = user.getKeySM();

            long size = 0;
            try (InputStream in = new FileInputStream(path);
                 FileOutputStream fos = new FileOutputStream(tmpPath)) {
                Cipher cipher = null;
                // An unbuilt cipher is turned into an exception so it lands in the outer catch,
                // logs, and returns false.
                if (bean.getEncrypt_version() == 1) {
                    cipher = SecureCipher.createDesedeCipher(desIV, desKey, Cipher.DECRYPT_MODE);
                } else {
                    cipher = SecureCipher.createSm4Cipher(sm4IV, sm4Key, Cipher.DECRYPT_MODE);
                }
                if (cipher == null) {
                    throw new Exception("构建解密Cipher失败");
                }
                CipherOutputStream out = new CipherOutputStream(fos, cipher);

                byte[] buf = new byte[1024];
                int count = 0;
                // size sums the bytes read from the raw encrypted file, not the decrypted output.
                while ((count = in.read(buf)) >= 0) {
                    out.write(buf, 0, count);
                    size += count;
                }
                // Closing the CipherOutputStream here writes the cipher's final block before the
                // file is replaced below; the try-with-resources close that follows acts on
                // streams already closed.
                out.close();
                in.close();
            }

            // Replacement runs only after the try block has closed both streams, and needs the
            // original to exist, be deleted and the temp to rename over it.
            if (file.exists() && file.delete() && tmpFile.renameTo(file)) {
                isSuccess = true;

                //更新文件信息
                bean.setFile_size(size); //转换后文件大小发生变化
                bean.setIsencrypt("N");
                FileInfoDbHelper.getInstance(activity).updateFileInfo(bean, false);
            }
        } catch (Exception ex) {
            LOGGER.error("解密文件失败[" + ex.getMessage() + "]", ex);
        }

        return isSuccess;
    }

    //创建文件目录
    public static boolean createDirs(String path) {
        // mkdirs also creates missing parents. A path that already exists returns true even if it
        // is a plain file.
        File file = new File(path);
        return (file.exists() || file.mkdirs());
    }

    //文件（夹）是否存在
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    //创建文件目录
    public static boolean createDir(String path) {
        // Unlike createDirs, mkdir creates only the last segment, so this returns false when the
        // parent is missing.
        File file = new File(path);
        return (file.exists() || file.mkdir());
    }

    //删除文件缓存
    public static void deleteFiles(List<FileInfoBean> beans) {
        // For each entry other than type 5, deletes the cached file at the standard path and its
        // thumbnail if one is set. Delete results are not checked, and a file that is already gone
        // is skipped.
        for (FileInfoBean bean : beans) {
            if (5 == bean.getFile_type()) //类型 5 的条目不删除
                continue;
            String path = new StringBuilder(bean.getFile_path())
                    .append(bean.getFile_id())
                    .append(".")
                    .append(bean.getFile_extension())
                    .toString();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            String thumbPath = bean.getThumbnail_path();
            if (!TextUtils.isEmpty(thumbPath)) {
                file = new File(thumbPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 清除缓存子目录
     */
    public static void clearCacheDirs(String type, String childDirs) {
        // Each comma-separated name becomes <filesDir>/<type>/<name>/ and is removed with its
        // whole tree; for example type "img" with "a,b" clears img/a and img/b. Null or empty
        // childDirs does nothing.
        if (!TextUtils.isEmpty(childDirs)) {
            if (childDirs.indexOf(",") > -1) {
                String[] names = childDirs.split("\\,");
                for (String name : names) {
                    StringBuilder sb = new StringBuilder(MainApplication.getInstance().getFilesDir().getAbsolutePath())
                            .append(File.separator);
                    sb.append(type).append(File.separator);
                    sb.append(name).append(File.separator);
                    deleteRecursively(sb.toString());
                }
            } else {
                StringBuilder sb = new StringBuilder(MainApplication.getInstance().getFilesDir().getAbsolutePath())
                        .append(File.separator);
                sb.append(type).append(File.separator);
                sb.append(childDirs).append(File.separator);
                deleteRecursively(sb.toString());
            }
        }
    }

    //删除文件夹，包括子文件夹树
    public static void deleteRecursively(String path) {
        // A trailing separator is added so the same form reaches every recursive call.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File dir = new File(path);
        // Does nothing for a missing path or a plain file. Children are emptied first because
        // File.delete removes only empty directories; delete failures are ignored.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0, n = files.length; i < n; i++) {
                    File file = files[i];
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        deleteRecursively(file.getAbsolutePath());
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * 文件操作弹出框显示
     */
    public static PopupWindow showPopupWindow(BaseActivity activity, View parent, View view, PopupWindow.OnDismissListener onDismiss) {
        // screenWidth holds the display height and screenHeight the display width. popupWidth is a
        // third of the smaller of the two: for 1080x1920 portrait, screenWidth=1920 and
        // screenHeight=1080, so it is 360. That value is also used as the x offset.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.heightPixels;
        int screenHeight = dm.widthPixels;
        int popupWidth = screenHeight / 3;
        if (screenWidth < screenHeight) {
            popupWidth = screenWidth / 3;
        }
        PopupWindow popupWindow = new PopupWindow(view, popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (onDismiss != null) {
            popupWindow.setOnDismissListener(onDismiss);
        }
        // A non-null background lets the outside-touch setting close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 获取需要在其上方显示的控件的位置信息
        view.measure(0, 0);

        int[] location = new int[2];
        parent.getLocationOnScreen(location); //控件在屏幕的位置

        int popupView_width = view.getMeasuredWidth();
        int popupView_height = view.getMeasuredHeight();
        // Shows the popup above when the space from the parent's top to the bottom of the display
        // is less than half the parent's height plus the popup height. For example, with top 1700,
        // parent height 200 and popup 300 on a 1920 display, 220 < 400, so it goes above at y =
        // 1700 + 100 - 300 = 1500. When the parent's middle lies beyond the display, y = 1920 -
        // 300 instead.
        if (screenWidth - location[1] < parent.getHeight() / 2 + popupView_height) {
            popupWindow.setAnimationStyle(R.style.AnimationFade1);
            //下边空间不足，显示在上方
            int offsetY = location[1] + parent.getHeight() / 2 > screenWidth ? screenWidth - popupView_height : location[1] + parent.getHeight() / 2 - popupView_height;
            popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, popupWidth, offsetY);
        } else {
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            // Otherwise the popup's top edge sits at the parent's vertical middle.
            popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, popupWidth,
                    location[1] + parent.getHeight() / 2);
        }
        return popupWindow;
    }

    /**
     * 显示弹出框
     */
    public static PopupWindow showPopupWindow(BaseActivity activity, View parent, View view) {
        return showPopupWindow(activity, parent, view, null);
    }

    /**
     * 文件信息
     */
    public static void putFileInfo(HashMap<String, Object> maps, FileInfoBean file_info) {
        // fileDate uses the server time when it is non-zero and falls back to the create time.
        // userInfo and address are added only when non-empty, GPS only when both coordinates are
        // present, and meta is always put, even when null.
        maps.put("fileName", file_info.getFile_name());
        maps.put("fileSize", String.valueOf(file_info.getFile_size()));
        if (file_info.getServer_time() != 0) {
            maps.put("fileDate", DateUtil.formatDateTime(file_info.getServer_time()));
        } else {
            maps.put("fileDate", DateUtil.formatDateTime(file_info.getCreate_time()));
        }
        if (!TextUtils.isEmpty(file_info.getUserInfo())) {
            maps.put("userInfo", file_info.getUserInfo());
        }
        if (!TextUtils.isEmpty(file_info.getAddress())) {
            maps.put("address", file_info.getAddress());
        }
        if (!TextUtils.isEmpty(file_info.getLatitude()) && !TextUtils.isEmpty(file_info.getLongitude())) { //纬度和经度同时保存
            HashMap<String, String> gpsMap = new HashMap<>();
            gpsMap.put("longitude", file_info.getLongitude()); //经度
            gpsMap.put("latitude", file_info.getLatitude()); //纬度
            maps.put("GPS", gpsMap);
        }
        maps.put("meta", file_info.getMeta());
    }

    //确保目录存在，若不存在则新建并提供使用
    public static boolean ensureDir(String path) {
        File file = new File(path);
        // Same result as createDirs: existing paths return true, otherwise missing parents are
        // created too.
        return file.exists() ? true : file.mkdirs();
    }

    public static Uri getUriForFile(File file) {
        return getFileUri(file);
    }

    /**
     * 获取文件路径uri
     */
    public static Uri getFileUri(File file) {
        Uri uri = null;
        if (file == null) return uri;
        // From API 24 a content Uri comes from FileProvider under the authority
        // "<package>.fileprovider". That provider must be declared, and the file must sit in one
        // of its configured paths, or getUriForFile throws. Older releases get a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = MainApplication.getInstance().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(MainApplication.getInstance(), packageName, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 获取文件MIME类型
     */
    public static String getMimeType(String extensions) {
        String type = "";
        // Image and audio types reuse the extension as given, without lowering, so "png" gives
        // "image/png". Every video extension maps to "video/mpeg". Codes 3 and 4 leave type empty
        // and fall through to the document mapping.
        int fileTypeCode = FileUtils2.getFileTypeCode(extensions);
        switch (fileTypeCode) {
            case 0:
                type = "image/" + extensions;
                break;
            case 1:
                type = "video/mpeg";
                break;
            case 2:
                type = "audio/" + extensions;
                break;
            case 6:
                type = "application/x-zip-compressed";
                break;
        }
        if (TextUtils.isEmpty(type)) {
            int documentTypeCode = getDocumentTypeCode(extensions);
            switch (documentTypeCode) {
                case 30:
                    type = "application/msword";
                    break;
                case 31:
                    // The web and markup extensions that share the Excel list are reported as
                    // "text/xml" instead of an Excel type.
                    type = Arrays.asList("xml", "htm", "html", "mht", "mhtm", "mhtml")
                            .contains(extensions.toLowerCase(Locale.getDefault())) ? "text/xml" : "application/vnd.ms-excel";
                    break;
                case 32:
                    type = "application/vnd.ms-powerpoint";
                    break;
                case 33:
                    type = "application/pdf";
                    break;
                case 34:
                    type = "text/plain";
                    break;
            }
        }
        // An extension known to neither mapping, or null, returns the empty string.
        return type;
    }

    /**
     * Although declared after the methods, it is set when the class initializes, before any static
     * method here runs, so the encrypt and decrypt paths can log through it.
     */
    public static final Logger LOGGER = Logger.getLogger(FileUtils2.class);

    public static int taskCount = 0;
}
