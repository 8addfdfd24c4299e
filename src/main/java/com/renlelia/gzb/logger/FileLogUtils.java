/*
 * Keeps the native log file in check: once the file at JeLog.LOGFILE_PATH/LOGFILE_NAME grows past
 * 16 MB, it gets a path from JeLog.renameLogFile(), gzips that file into the log directory and
 * deletes it only after compression succeeds. detectExpiredFile removes .txt and .gzip logs older
 * than 30 days, and compressDir zips a file or whole directory tree. All path state lives in
 * JeLog's static fields, so JeLog.init must have set them before these methods do anything.
 */
package com.renlelia.gzb.logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileLogUtils {
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes; a log file must be strictly larger than this before it
     * is rotated and compressed.
     */
    private static final int COMPRESS_LIMIT = 16 * 1024 * 1024; //16M
    /**
     * 131,072-byte chunk used by both the gzip and the zip copy loops.
     */
    private static final int FILE_COPY_BUFF_LEN = 128 * 1024; //128KB
    /**
     * 30 * 24 * 60 * 60 = 2,592,000 fits in an int, and the trailing 1000L makes the last multiply
     * long, giving 2,592,000,000 ms; an int result would overflow past 2,147,483,647.
     */
    private static final long EXPIRED = 30 * 24 * 60 * 60 * 1000L;  //30天
    private static int mLevel = 2;
    private static boolean isSDCardExist = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    private static final String TAG = FileLogUtils.class.getSimpleName();

    public FileLogUtils(){
    }

    /**
     * 文件日志最大限制
     */
    public static void detectLogMaxLimit() {
        // 文件写入日志功能验证
        if (!TextUtils.isEmpty(JeLog.LOGFILE_PATH) && new File(JeLog.LOGFILE_PATH).exists()) {
            // The check runs only when a log directory has been set and exists on disk.
            File file = new File(JeLog.LOGFILE_PATH, JeLog.LOGFILE_NAME);
            if (file.exists() && file.length() > COMPRESS_LIMIT) {
                // The returned path is compressed and then deleted only if compression succeeded,
                // so a failed gzip leaves that file in place.
                String newName = JeLog.renameLogFile();
                File newFile = new File(newName);
                if (newFile.exists() && compressFile(newFile.getPath())){
                    newFile.delete();
                }
            }
        }
    }

    private static String getFileName() {
        Date now = new Date(System.currentTimeMillis());
        // Quoted 'log' is literal text, so names look like log_yyyyMMdd_HHmmss.gzip; they are
        // unique only to the second.
        SimpleDateFormat format = new SimpleDateFormat("'log'_yyyyMMdd_HHmmss");
        String dateStr = format.format(now);
        return dateStr + ".gzip";
    }

    public static void setLevel(int level) {
        mLevel = level;
    }


    /**
     * GZIP 压缩
     *
     * @param sourcePath 需要压缩文件
     */
    private static boolean compressFile(String sourcePath) {
        // Returns true only when the whole source was copied and both streams closed without
        // error; false if LOGFILE_PATH is empty or the source is missing.
        boolean compressed = false;
        if (!TextUtils.isEmpty(JeLog.LOGFILE_PATH)) {
            // The name is joined by plain concatenation, so it lands inside the directory only
            // when LOGFILE_PATH ends with a separator.
            String targetFile = JeLog.LOGFILE_PATH + getFileName();
            File souce = new File(sourcePath);
            File target = new File(targetFile);
            if (souce.exists()) {
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs(); //创建父目录
                }

                GZIPOutputStream gzipOStream = null;
                BufferedInputStream bis = null;
                try {
                    JeLog.d(TAG, "Gzip File begining...");
                    bis = new BufferedInputStream(new FileInputStream(souce));
                    gzipOStream = new GZIPOutputStream(new FileOutputStream(
                            target));
                    byte[] buff = new byte[FILE_COPY_BUFF_LEN];
                    int nRead = -1;
                    // read returns -1 at end of file; each chunk is written with its real length
                    // nRead, so a short last read adds no stale bytes.
                    while ((nRead = bis.read(buff)) != -1) {
                        gzipOStream.write(buff, 0, nRead);
                    }
                    JeLog.d(TAG, "Gzip File finished...");
                    compressed = true;
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (gzipOStream != null) {
                            gzipOStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Closing the gzip stream writes its trailer, so a close failure can leave
                        // an incomplete archive and the result is reset to false.
                        compressed = false;
                    }
                }
            }
        }
        return compressed;
    }

    /**
     * 文件过期
     */
    public static void detectExpiredFile() {
        if (!TextUtils.isEmpty(JeLog.LOGFILE_PATH)) {
            File dir = new File(JeLog.LOGFILE_PATH);
            // Only regular .txt and .gzip files are considered; listFiles returns null when the
            // directory is missing or unreadable, which the null check covers.
            File[] files = dir.listFiles(new JeLogFileFilter());
            if (files != null) {
                for (File file:files) {
                    Long lastModified = file.lastModified();
                    // A file is deleted when its last-modified time is more than 2,592,000,000 ms
                    // (30 days) in the past.
                    if (new Date().getTime() - lastModified > EXPIRED) {
                        if (file.delete()) {
                            JeLog.i(TAG, "delete expired log file:" + file.getName());
                        }
                    }
                }
            }
        }
    }


    /**
     * 创建文件Zip
     *
     * @param saveFile  保存的文件夹File
     * @param targetZip 保存文件Zip
     * @return boolean
     */
    public static boolean compressDir(File saveFile, File targetZip) {
        // Succeeds only if every entry is written and finish() completes; on an IOException the
        // partial zip is deleted and false is returned.
        boolean isSuccess = false;

        if (saveFile.exists()) {
            ZipOutputStream zouts = null;
            if (!targetZip.getParentFile().exists()) {
                targetZip.getParentFile().mkdirs();
            }
            try {

                zouts = new ZipOutputStream(new FileOutputStream(targetZip));
                // An empty prefix makes the top-level entry just saveFile's own name.
                tarArchiveEntry(saveFile, zouts, "");
                zouts.finish();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
                targetZip.delete();
            } finally {
                try {
                    if (zouts != null) {
                        zouts.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Walks the tree depth-first: a file becomes one entry named parentPath + name, and a
     * directory gets its own entry ending in a separator and then recurses with that name as the
     * prefix. For example, directory logs holding a.txt yields entries logs/ and logs/a.txt.
     */
    private static void tarArchiveEntry(File file, ZipOutputStream zout, String parentPath) throws IOException {
        ZipEntry zcombineEntry;
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            zcombineEntry = new ZipEntry(parentPath + file.getName());
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            try {
                // Size and time are set before putNextEntry so the entry header carries them.
                zcombineEntry.setSize(file.length());
                zcombineEntry.setTime(file.lastModified());
                zout.putNextEntry(zcombineEntry);
                byte[] data = new byte[FILE_COPY_BUFF_LEN];
                int len;
                while ((len = bis.read(data)) != -1) {
                    zout.write(data, 0, len);
                }
                // closeEntry must come before the next putNextEntry; the stream is closed in
                // finally even if copying throws.
                zout.closeEntry();
            } finally {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (file.isDirectory()) {
            String dirName = parentPath + file.getName() + File.separator;
            zcombineEntry = new ZipEntry(dirName);
            zout.putNextEntry(zcombineEntry);
            // The directory entry has no data, so it is closed at once.
            zout.closeEntry();

            File[] files = file.listFiles();
            for (File fileSon : files) {
                tarArchiveEntry(fileSon, zout, dirName);
            }
        }
    }

    /**
     * xlog日志文件过滤器
     */
    public static class XLogFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            // Accepts only regular files whose names end in .xlog.
            if (file.isFile() && file.getName().endsWith(".xlog")) {
                return true;
            }
            return false;
        }
    }

    /**
     * 日志文件过滤器
     */
    public static class JeLogFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Matches both plain .txt logs and the .gzip archives, which is the set
            // detectExpiredFile ages out.
            if (file.isFile()) {
                String fileName = file.getName();
                if (fileName.endsWith(".txt") || fileName.endsWith(".gzip")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * gzip日志文件过滤器
     */
    public static class GzipFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            // Accepts only regular files whose names end in .gzip.
            if (file.isFile() && file.getName().endsWith(".gzip")) {
                return true;
            }
            return false;
        }
    }
}
