/*
 * Scales bitmaps to a target size and saves a bitmap as a JPEG in the Pictures folder of external
 * storage. The media scanner is then asked to index the file. The saved path, or a failure
 * message, goes to a listener.
 */
package com.meltara.zh.ui.lib.edit.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.ui.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的本地处理
 */
public class FileUtils {

    public static final int MAXSIZE = 150;
    public static final int MAXLENGTH = 60 * 1024;

    /**
     * 图片缩放
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height scale separately, so aspect ratio is not kept; 400x200 to 200x200 gives
        // sx 0.5 and sy 1.0.
        float sx = (float) w / width;
        float sy = (float) h / height;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // Filtering is on, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存到本地
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, OnSaveToLocalListener listener) {
        //获取sd卡的文件路径标识
        String uriPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures";
        File dir = new File(uriPath);
        if (!dir.exists()) {
            // mkdir creates only the final Pictures folder, not any missing parents.
            dir.mkdir();
        }
        //拼接图片名进文件路径标识生成文件对象,用于将此文件传给输出流对象
        String imageName = CinHelper.getHexUUID() + "_EDIT.jpg";
        File file = new File(dir, imageName);
        //通过文件路径生成文件输出流对象
        try {
            // The stream is flushed and closed before the scan broadcast, so the scanner reads a
            // complete file.
            FileOutputStream fos = new FileOutputStream(file);
            //压缩图片写入输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            fos.close();
            //更新系统相册
            Uri localUri = Uri.fromFile(file);
            Intent localIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            context.sendBroadcast(localIntent);
            // On success the listener receives the absolute file path, called on the caller's
            // thread.
            listener.saveToLocalSuccessListener(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught; the listener then receives the localized save-failed
            // string.
            listener.saveToLocalFailListener(context.getString(R.string.zh_image_save_failed));
        }
    }

    /**
     * 保存到本地结果的监听事件
     */
    public interface OnSaveToLocalListener {
        public void saveToLocalSuccessListener(String fileName);

        public void saveToLocalFailListener(String msg);
    }

}
