/*
 * Unpacks an archive file described by a FileInfoBean into a directory named after its file_id,
 * records each entry as a row in the file database, and starts the activities that browse or pick
 * from the result. When the archive is flagged encrypted, unzipFile first decrypts it to a
 * temporary copy, extractEntries reads that copy, and unzipFile's finally block deletes it. While
 * extracting, directory entries are kept in a map from entry name to their new bean, so later
 * entries can take their parent's id and path. unzipInBackground runs the whole job on a new
 * thread and reports the Boolean result to a Handler as message 134.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalSysActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.SecureCipher;

import app.db2.FileInfoDbHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ArchiveHelper {

    public static final Logger logger = Logger.getLogger(ArchiveHelper.class);

    /**
     * Returns true only when decryption (if flagged) and extraction both finish without throwing.
     * On an exception it calls deleteByPath with the archive bean, deletes the extraction
     * directory file_path + file_id + separator, and returns false.
     */
    public static boolean unzipFile(Context context, FileInfoBean pFileInfo) {
        boolean result = false;
        try {
            if("Y".equals(pFileInfo.getIsencrypt()))
                decryptArchive(context, pFileInfo);
            extractEntries(context, pFileInfo);
            result = true;
        } catch (Exception ex) {
            logger.error("解压文件失败["+ex.getMessage()+"]", ex);
            FileInfoDbHelper.getInstance(context).deleteByPath(pFileInfo);
            String path = pFileInfo.getFile_path()+pFileInfo.getFile_id()+File.separator;
            FileUtils2.deleteRecursively(path);
        } finally {
            // The decrypted temporary copy is removed whether or not extraction succeeded. This
            // path must match the one decryptArchive writes and extractEntries reads, so all three
            // build it the same way.
            String path = context.getFilesDir().getAbsolutePath() + "tmp";
            String decryptPath = path + File.separator + pFileInfo.getFile_id() + "." + pFileInfo.getFile_extension();
            File file = new File(decryptPath);
            if(file.exists())
                file.delete();
        }
        return result;
    }

    // 解密压缩包
    private static void decryptArchive(Context context, FileInfoBean pFileInfo) throws Exception {
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            // "tmp" is appended to the files directory with no separator, so a files directory at
            // /x/files gives /x/filestmp.
            String path = context.getFilesDir().getAbsolutePath() + "tmp";
            if (!FileUtils2.createDirs(path)) {
                throw new Exception("创建临时解密路径失败");
            }

            // For file_path /a/, file_id 42 and extension zip, the source is /a/42.zip and the
            // decrypted copy is 42.zip inside the temporary directory.
            String encryptPath = pFileInfo.getFile_path() + pFileInfo.getFile_id() + "." + pFileInfo.getFile_extension();
            String decryptPath = path + File.separator + pFileInfo.getFile_id() + "." + pFileInfo.getFile_extension();
            inputStream = new FileInputStream(encryptPath);
            os = new FileOutputStream(decryptPath);

            MainApplication app = MainApplication.getInstance();
            // Uses the IV and key held by the application object. A null cipher aborts before any
            // bytes are written.
            Cipher cipher = SecureCipher.createSm4Cipher(app.getIvSM(), app.getKeySM(), Cipher.DECRYPT_MODE);

            if(cipher==null)
                throw new Exception("构建解密Cipher失败");
            CipherOutputStream cipherOutputStream = new CipherOutputStream(os, cipher);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) >= 0) {
                cipherOutputStream.write(buffer, 0, len);
            }

            // Closing the CipherOutputStream finishes the cipher, so the final block is written
            // before extractEntries opens the copy.
            cipherOutputStream.flush();
            cipherOutputStream.close();
            inputStream.close();
        } catch (Exception ex) {
            logger.error("解密压缩文件失败["+ex.getMessage()+"]", ex);
            // Rethrown so that unzipFile runs its cleanup and returns false.
            throw ex;
        } finally {
            closeQuietly(os);
            closeQuietly(inputStream);
        }
    }

    // 按GBK编码解压压缩包，每个条目写入本地文件并登记到数据库
    private static void extractEntries(Context context, FileInfoBean pFileInfo) throws Exception {
        ZipFile file = null;
        try {
            String zipFilePath = null;
            // An encrypted archive is read from the temporary copy, so decryptArchive must already
            // have run. Otherwise the archive is read in place.
            if ("Y".equals(pFileInfo.getIsencrypt())) {
                    String appPath = context.getFilesDir().getAbsolutePath();
                    String path = appPath + "tmp";
                    zipFilePath = path + File.separator + pFileInfo.getFile_id() + "." + pFileInfo.getFile_extension();
            } else {
                zipFilePath = pFileInfo.getFile_path() + pFileInfo.getFile_id() + "." + pFileInfo.getFile_extension();
            }
            // The root of the extracted tree: /a/ and id 42 give /a/42/. Entries without a known
            // parent are placed directly under it.
            String basePath = pFileInfo.getFile_path() + pFileInfo.getFile_id() + File.separator;
            file = new ZipFile(zipFilePath, "GBK");
            // Keys are directory entry names ending in "/", such as docs/sub/. A lookup finds a
            // parent only if that parent appeared earlier in the archive's entry order; otherwise
            // the entry is attached to the archive itself at basePath.
            HashMap<String, FileInfoBean> mapPath = new HashMap<>();
            Enumeration<ZipEntry> entries = file.getEntries();
            int i=0;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();

                String enName = zipEntry.getName();
                FileInfoBean fileInfo = new FileInfoBean();
                fileInfo.setYst_id(pFileInfo.getYst_id());
                fileInfo.setSys_id(pFileInfo.getSys_id());
                // The fresh id also names the entry's directory or stored file on disk, so the
                // on-disk tree uses ids rather than the names inside the archive.
                fileInfo.setFile_id(SessionHelper.generateUuid());
                if (zipEntry.isDirectory()) {
                    fileInfo.setFile_type(5);
                    // For docs/sub/ the trailing slash is dropped to give docs/sub; dirname then
                    // becomes sub and subDirPath becomes docs/, the key under which docs/ was
                    // stored. A top-level docs/ leaves subDirPath empty.
                    String strPatWithoutLast = enName.substring(0, enName.lastIndexOf("/")); //去掉最后一个"/"
                    String dirname = strPatWithoutLast;
                    String subDirPath = "";
                    if(strPatWithoutLast.lastIndexOf("/")>-1) {
                        dirname = strPatWithoutLast.substring(strPatWithoutLast.lastIndexOf("/") + 1);   //取目录名称
                        subDirPath = strPatWithoutLast.substring(0, strPatWithoutLast.lastIndexOf("/") + 1);    //取路径
                    }

                    if(mapPath.containsKey(subDirPath)) {
                        fileInfo.setP_file_id(mapPath.get(subDirPath).getFile_id());
                        // A nested directory's path extends its parent's path with its own id,
                        // e.g. /a/42/P1/ becomes /a/42/P1/ID/.
                        fileInfo.setFile_path(mapPath.get(subDirPath).getFile_path()+fileInfo.getFile_id()+"/"); //文件路劲
                    } else {
                        fileInfo.setP_file_id(pFileInfo.getFile_id()); //上级文件夹 id
                        fileInfo.setFile_path(basePath+fileInfo.getFile_id()+"/"); //文件路劲
                    }

                    fileInfo.setFile_name(dirname);    //文件名称

                    if(!mapPath.containsKey(enName)) {
                        mapPath.put(enName, fileInfo);
                    }

                    File _file = new File(fileInfo.getFile_path());
                    _file.mkdirs();
                } else {
                    //得到每个文件名称和路径
                    String dirname = enName;
                    String subDirPath = "";
                    // For docs/a.txt, the name is a.txt and subDirPath is docs/. A name with no
                    // "/", or with "/" only at index 0, keeps the whole entry name and goes to
                    // basePath.
                    if(enName.lastIndexOf("/")>0) {
                        dirname = enName.substring(enName.lastIndexOf("/") + 1);   //取文件名称
                        subDirPath = enName.substring(0, enName.lastIndexOf("/") + 1); //取路径
                    }

                    fileInfo.setFile_name(dirname);    //文件名称

                    // Files go directly into their parent directory's path, not into a folder of
                    // their own.
                    if(!TextUtils.isEmpty(subDirPath)) {
                        if (mapPath.containsKey(subDirPath)) {
                            fileInfo.setP_file_id(mapPath.get(subDirPath).getFile_id());
                            fileInfo.setFile_path(mapPath.get(subDirPath).getFile_path());
                        } else {
                            fileInfo.setP_file_id(pFileInfo.getFile_id());
                            fileInfo.setFile_path(basePath);
                        }
                    } else {
                        fileInfo.setP_file_id(pFileInfo.getFile_id()); //上级文件夹 id
                        fileInfo.setFile_path(basePath); //文件路劲
                    }

                    String extension = "";
                    // Only the text after the last dot counts as the extension. A name without a
                    // dot leaves the bean's extension unset and passes an empty string to
                    // getFileTypeCode.
                    if(dirname.lastIndexOf(".") > -1)  {
                        extension = dirname.substring(dirname.lastIndexOf(".")+1);  //文件扩展名
                        fileInfo.setFile_extension(extension); //文件扩展名
                    }
                    fileInfo.setFile_type(FileUtils2.getFileTypeCode(extension)); //文件类型

                    //如果是非白名单用户，类型为3或6的文件加密写入
                    File _file = new File(fileInfo.getFile_path());
                    _file.mkdirs();
                    InputStream is = null;
                    OutputStream out = null;
                    try {
                    is = file.getInputStream(zipEntry);
                    out = new FileOutputStream(new File(fileInfo.getFile_path()+fileInfo.getFile_id()+"."+fileInfo.getFile_extension()));

                    // For users not on the whitelist, types 3 and 6 are written through an
                    // encrypting stream and marked Y with encrypt_version 2.
                    // FileOpenHandler.decryptWithAppKey acts only on version 1, so it does not
                    // pick these up.
                    if(!SessionHelper.isWhiteListUser() && (3 == fileInfo.getFile_type() || 6 == fileInfo.getFile_type())) {
                        fileInfo.setIsencrypt("Y");
                        fileInfo.setEncrypt_version(2);
                        MainApplication app = MainApplication.getInstance();
                        Cipher cipher = SecureCipher.createSm4Cipher(app.getIvSM(), app.getKeySM(), Cipher.ENCRYPT_MODE);
                        CipherOutputStream cipherOutputStream = new CipherOutputStream(out, cipher);
                        out = cipherOutputStream;
                    }

                    // count sums the bytes read from the entry, so file_size is the unpacked size
                    // even when the stored copy is encrypted.
                    int bytesRead;
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while ((bytesRead = is.read(buffer)) >= 0) {
                        out.write(buffer, 0, bytesRead);
                        count += bytesRead;
                    }
                    out.flush();
                    out.close();
                    is.close();
                    fileInfo.setFile_size(count); //文件大小
                    } finally {
                        closeQuietly(out);
                        closeQuietly(is);
                    }
                    createThumbnail(context, fileInfo);
                }
                // Every entry, directory or file, becomes one row. The rows parented directly to
                // the archive id are the ones isInDatabase later finds.
                FileInfoDbHelper.getInstance(context).insert(fileInfo);
                i++;
                System.out.println("第"+i+"个文件名称："+enName);
            }
            file.close();
        } catch (Exception ex) {
            logger.error("解压压缩文件失败["+ex.getMessage()+"]", ex);
            throw ex;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Writes <id>_thumb.jpg next to the stored file and sets its path on the bean, which the
     * caller inserts afterwards. Type 0 goes through compressThumbnail and type 1 through a frame
     * taken from the video; other types get no thumbnail. Failures are only logged, so extraction
     * continues.
     */
    private static void createThumbnail(Context context, FileInfoBean fileInfoBean) {
        Bitmap imageBitmap = null;
        FileOutputStream fosData = null;
        try {
            byte[] data = null;
            String filePath = fileInfoBean.getFile_path() + fileInfoBean.getFile_id() + "." + fileInfoBean.getFile_extension();
            if (fileInfoBean.getFile_type() == 0) {
                data = FileHelper.compressThumbnail(filePath);
            } else if (fileInfoBean.getFile_type() == 1) {
                imageBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                if (imageBitmap != null) {
                    data = FileHelper.compressToMaxKb(9, imageBitmap);
                }
            }
            if (data != null) {
                String thumbnailPath = fileInfoBean.getFile_path() + fileInfoBean.getFile_id() + "_thumb" + ".jpg";
                fosData = new FileOutputStream(new File(thumbnailPath));
                fosData.write(data);
                fosData.flush();
                fosData.close();

                fileInfoBean.setThumbnail_path(thumbnailPath);
            }
        } catch (Exception e) {
            logger.error(context.getString(R.string.create_thumb_failed), e);
        } finally {
            closeQuietly(fosData);
        }
    }

    /**
     * Close failures are logged and swallowed, so cleanup in finally blocks never replaces an
     * exception already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * True when the database holds at least one entry extracted from this file (a row of this
     * yst_id and sys_id whose parent is file_id). open() then skips extraction.
     */
    public static boolean isInDatabase(Context context, FileInfoBean fileInfo) {
        boolean isExist = false;
        List<FileInfoBean> fileInfoBeans = FileInfoDbHelper.getInstance(context).listChildFiles(fileInfo.getYst_id(), fileInfo.getSys_id(), fileInfo.getFile_id());
        if (fileInfoBeans != null && fileInfoBeans.size() > 0) {
            isExist = true;
        }
        return isExist;
    }

    public static void startLocalSys(BaseActivity activity, FileInfoBean fileInfo) {
        startLocalSysWithEdit(activity, fileInfo, true);
    }

    /**
     * true blocks editing in the browser; startLocalSys passes true. The activity must implement
     * LogInfo, or the cast throws ClassCastException.
     */
    public static void startLocalSysWithEdit(BaseActivity activity, FileInfoBean fileInfo, boolean isBanEdit) {
        Intent intent = new Intent(activity, FileLocalSysActivity.class);
        intent.putExtra("file_info_bean", fileInfo);
        intent.putExtra("isBanEdit", isBanEdit);
        intent.putExtra("fromView", ((LogInfo)activity).getLogViewId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    public static void startZipSelect(BaseActivity activity, FileInfoBean fileInfo) {
        Intent intent = new Intent(activity, FileSelectZipActivity.class);
        intent.putExtra("file_info_bean", fileInfo);
        // Request code 138 identifies this pick when the result reaches the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 138);
        activity.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    /**
     * After deleteByPath, files are removed by type. For an archive (type 6) its extraction
     * directory file_path + file_id + separator is deleted. For a directory (type 5) its own path
     * is deleted, which holds its contents.
     */
    public static void deleteFile(Context context, FileInfoBean pFileInfo) {
        FileInfoDbHelper.getInstance(context).deleteByPath(pFileInfo);
        if(6 == pFileInfo.getFile_type()) { //压缩包
            String dirPath = pFileInfo.getFile_path()+pFileInfo.getFile_id()+File.separator;
            FileUtils2.deleteRecursively(dirPath);
        } else if(5 == pFileInfo.getFile_type()) { //目录
            FileUtils2.deleteRecursively(pFileInfo.getFile_path());
        }
    }

    /**
     * Shows progress on the calling thread, then runs unzipFile on a new thread and posts message
     * 134 with a Boolean to handler. Dismissing the progress is left to that handler.
     */
    public static void unzipInBackground(final BaseActivity activity, final Handler handler, final FileInfoBean fileInfo) {
        activity.showLoadProgress("正在解压");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = ArchiveHelper.unzipFile(activity, fileInfo);
                Message msg = new Message();
                msg.what = 134;
                msg.obj = success;
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        }).start();
    }
}
