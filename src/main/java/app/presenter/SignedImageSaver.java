/*
 * Writes a signed bitmap next to its source file under a fresh UUID name and, when one can be
 * built, a 96 by 96 thumbnail. It then records them in the file database and finishes the calling
 * activity with the new file's id, timestamp name and path. The caller fills the public fields
 * first, since saveSignedImage reads bitmap, filePath, format, sysId and uploadParams. Removing
 * the original is a separate call to deleteSourceFile.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.utils.DateUtil;

import callback.ActivityContract;
import app.db2.FileInfoDbHelper;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 签章图片保存(保存作签章处理)
 */
public class SignedImageSaver {
    public Bitmap bitmap;
    public String filePath;
    public Bitmap thumbnail;
    public String sysId;

    public int fileSize;
    public int fileType;
    public int pageCount;
    public int pageIndex;
    public HashMap<String, String> uploadParams;
    public String fileName;

    public int format = 0; /*为0时保存为PNG，否则按该值压缩*/
    public int thumbWidth;
    public int thumbHeight;

    private Logger log = Logger.getLogger(SignedImageSaver.class);
    private ActivityContract.View2 activity;

    public SignedImageSaver(ActivityContract.View2 activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when bitmap is null, so the activity is not finished in that case. Any
     * exception while writing either file is logged and ends the method before the database insert
     * and the result intent.
     */
    public void saveSignedImage() {
        if (bitmap != null) {
            // 保存签章图片源文件
            String fileId = SessionHelper.generateUuid();
            String signDate = DateUtil.getCompactTimestamp();
            String newFileName = null;
            String newThumbName = null;
            String extension = null;
            try {
                extension = FileUtils2.getFileExtension(filePath);
                // Keeps the source directory and swaps the name. For "/a/b/pic.jpg" with id u, the
                // image goes to "/a/b/u.jpg" and the thumbnail to "/a/b/u_thumb.jpg".
                newFileName = filePath.substring(0, filePath.lastIndexOf("/") + 1) + fileId + "." + extension;
                File newFile = new File(newFileName);
                if (newFile != null && newFile.exists()) {
                    newFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(newFileName);
                try {
                    if (format == 0) {
                        // For PNG, Android ignores the quality argument 100 because the format is
                        // lossless. Any other format value goes to FileHelper.compressToMaxKb, and
                        // the returned bytes are written as they are.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        byte[] data = FileHelper.compressToMaxKb(format, bitmap);
                        fos.write(data);
                    }
                } finally {
                    fos.close();
                }
                // 生成签章的缩略图
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
                if(thumbnail!=null){
                    newThumbName = filePath.substring(0, filePath.lastIndexOf("/") + 1)+ fileId + "_thumb." + extension;
                    FileOutputStream thumbFos =new FileOutputStream(new File(newThumbName));
                    try {
                        // The thumbnail always goes through compressToMaxKb with 9, whatever
                        // format is set.
                        byte[] data = FileHelper.compressToMaxKb(9, thumbnail);
                        thumbFos.write(data);
                        thumbFos.flush();
                    } finally {
                        thumbFos.close();
                    }
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                return;
            }

            FileInfoBean fileInfo = new FileInfoBean();
            fileInfo.setYst_id(SessionHelper.getCurrentUser().getYstID());
            fileInfo.setSys_id(sysId);
            fileInfo.setFile_id(fileId);

            // The display name is the compact timestamp plus extension, while file_path holds only
            // the directory with its trailing slash.
            fileInfo.setFile_name(signDate + "." + extension);
            fileInfo.setFile_extension(extension);
            fileInfo.setFile_type(0);
            fileInfo.setFile_path(filePath.substring(0, filePath.lastIndexOf("/") + 1));
            fileInfo.setThumbnail_path(newThumbName);

            long size = new File(newFileName).length();
            fileInfo.setFile_size(size);

            fileInfo.setIsencrypt("N");
            String upload = SessionHelper.getMapValue(uploadParams, "upload");
            String uploadUrl = SessionHelper.getMapValue(uploadParams, "uploadUrl");
            // Only the exact string "false" marks the file as not yet uploaded (state 0) and keeps
            // its upload URL. Any other value gives state 1 and stores no URL.
            if ("false".equals(upload)) {
                fileInfo.setUpload_state(0);
                fileInfo.setUpload_url(uploadUrl);
            } else {
                fileInfo.setUpload_state(1);
            }
            FileInfoDbHelper.getInstance(MainApplication.getInstance()).insert(fileInfo);

            Intent data = new Intent();
            data.putExtra("id", fileId);
            // name carries the timestamp without an extension, unlike file_name in the database
            // row.
            data.putExtra("name", signDate);
            data.putExtra("signedImage", newFileName);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Deletes the original file at filePath if it exists; an empty or null path does nothing.
     */
    public void deleteSourceFile() {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
