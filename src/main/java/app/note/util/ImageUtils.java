/*
 * Bitmap helpers for the note list and for saving images. loadThumbnail sizes a thumbnail to one
 * third of the list's content width and passes it to decodeSampledBitmap. decodeSampledBitmap
 * reads the image bounds first, decodes with a power-of-two sample size from
 * calculateSampleSizeForBounds, then crops to the exact size. compressImageToFile decodes against
 * a 1200-pixel limit via calculateSampleSize and can rotate by the orientation from
 * readExifRotation. compressToSize then lowers JPEG quality until the data fits 500 KB, and the
 * result is written to the target path.
 */
package app.note.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.ystnote.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * note图像工具类
 *
 */
public class ImageUtils {
    /**
     * 加载缩略图
     *
     * @param filePath
     *            图片文件路径
     * @param context
     *            上下文
     * @return 缩略图
     */
    public static Bitmap loadThumbnail(String filePath, Context context) {
        int targetHeight = context.getResources().getDimensionPixelSize(R.dimen.note_list_image_height);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.note_list_view_padding);
        int paddingRight = paddingLeft;
        int gapWidth = context.getResources().getDimensionPixelSize(R.dimen.note_list_image_gap_width);
        // Three images per row with two gaps between them, e.g. (1080 - 16 - 16 - 8 - 8) / 3 = 344
        // pixels.
        int targetWidth = (screenWidth - paddingLeft - paddingRight - gapWidth - gapWidth) / 3;
        File cacheFile = new File(StorageUtils.getImageCacheDir(context));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File file = new File(filePath);
        // A missing source file yields null rather than a bitmap, so callers must handle null.
        if (!file.exists()) {
            return null;
        }
        return decodeSampledBitmap(filePath, targetWidth, targetHeight);
    }

    /**
     * 构建缩略图
     *
     * @param filePath
     *            文件路径
     * @param thumnailWidth
     *            缩略图宽度
     * @param thumnailHeight
     *            缩略图高度
     * @return 缩略图位图对象
     */
    public static Bitmap decodeSampledBitmap(String filePath, int thumnailWidth, int thumnailHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        /* 设置 BitmapFactory 使用内存缓冲 */
        options.inTempStorage = new byte[100 * 1024]; // 100K
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true; // 同时设置才会有效
        options.inInputShareable = true; // 当系统内存不够时候图片自动被回收

        BitmapFactory.decodeFile(filePath, options);

        // Must be reset before the second decode, otherwise decodeFile returns no bitmap again.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSizeForBounds(options.outWidth, options.outHeight,
            thumnailWidth, thumnailHeight);
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        // The sampled bitmap is usually still larger than the target; extractThumbnail scales and
        // center-crops it to exactly the requested size.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, thumnailWidth, thumnailHeight);

        /* 释放原始图片占用的内存，防止out of memory异常发生 */
        if (bitmap != bm && bm != null && !bm.isRecycled()) {
            bm.recycle();

        }

        return bitmap;
    }

    /**
     * 对图片进行压缩,然后保存到指定路径
     *
     * @param sourcePath
     *            原始图片路径
     * @param targetPath
     *            压缩后图片保存路径
     * @param adjustRotation
     *            调整图片角度标识，默认不调整：false
     * @return 返回压缩后图片的大小
     */
    public static long compressImageToFile(String sourcePath, String targetPath,
                                           boolean adjustRotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        options.inJustDecodeBounds = false;
        // 1200 pixels is the limit for the longest side before sampling; see calculateSampleSize.
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, 1200);
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (adjustRotation) {
            // BitmapFactory does not apply the EXIF orientation, so the pixels are turned here
            // when the caller asks.
            int rotation = readExifRotation(sourcePath);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap with the rotation matrix yields a new rotated bitmap; the unrotated
                // one is then recycled to free its memory.
                Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newBm;
            }
        }
        // The limit is in KB because compressToSize divides the byte count by 1024.
        byte[] buffer = compressToSize(500, bitmap); // 压缩到500K
        final int compressSize = buffer.length;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(targetPath);
            outputStream.write(buffer);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            Log.e("ThumbnailUtils", "保存压缩图片失败", e);
            // A return of 0 means nothing was saved; otherwise the result is the byte count of the
            // written JPEG.
            return 0;
        } catch (IOException e) {
            Log.e("ThumbnailUtils", "保存压缩图片失败", e);
            return 0;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return compressSize;
    }

    /**
     * 计算sampleSize
     *
     * @param width
     *            原始图片宽度
     * @param height
     *            原始图片高度
     * @param customSize
     *            自定义压缩大小
     * @return sampleSize
     */
    public static int calculateSampleSize(int width, int height, int customSize) {
        int maxLength;
        if (width >= height) {
            maxLength = width;
        } else {
            maxLength = height;
        }

        int sampleSize = 1;
        if (maxLength > customSize) {
            int doubleMaxLength = maxLength / 2;
            // Compares half the longest side, e.g. 4000x3000 with limit 1200: 2000/1 > 1200 gives
            // 2, and 2000/2 = 1000 stops, so sampleSize is 2 and the decode is about 2000 pixels
            // wide. Images whose longest side is at most customSize keep 1.
            while (doubleMaxLength / sampleSize > customSize) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * 压缩到指定大小
     *
     * @param maxSize
     *            指定的最大size
     * @param bitmap
     *            原位图对象
     * @return 返回压缩后的图片字节数组
     */
    public static byte[] compressToSize(int maxSize, Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass uses quality 100; when maxSize is 0 or less this result is returned
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (maxSize > 0) {
            // Sizes are whole KB from integer division, so 500.9 KB counts as 500 and already fits
            // a 500 limit.
            int size = baos.toByteArray().length / 1024;
            while (size > maxSize) {
                baos.reset();
                int rangeValue = maxSize + 200;
                int decreaseValue = 3;
                // Quality drops by 3 per pass, or by 2 once within 200 KB of the target, e.g.
                // maxSize 500: 800 KB gives quality 97, and a following 650 KB gives 95.
                if (size < rangeValue) { // 差值比较小进行低梯度压缩
                    decreaseValue -= 1;
                }
                quality -= decreaseValue;
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                size = baos.toByteArray().length / 1024;
            }
        }
        return baos.toByteArray();
    }

    /**
     * 计算sampleSize
     *
     * @param width
     *            原始图片宽度
     * @param height
     *            原始图片高度
     * @param maxHeight
     *            最大高度
     * @param maxWidth
     *            最大宽度
     * @return sampleSize
     */
    public static int calculateSampleSizeForBounds(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles only while both halves still exceed the bounds, so neither decoded side
            // falls below its target. For example, 4000x3000 into 344x200 goes 2, 4, 8; at 8 the
            // half height is 187, so the loop stops with 8. That gives a 500x375 decode, which is
            // then cropped.
            while ((halfHeight / sampleSize) > maxHeight && (halfWidth / sampleSize) > maxWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * 读取图片的旋转角度
     *
     * @param filePath
     *            文件路径
     * @return 图片的旋转角度
     */
    private static int readExifRotation(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                // A missing orientation tag reads as 0 and ends with no rotation.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                // Only the three plain rotations map to degrees; every other orientation value
                // falls through to 0.
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                }
            } catch (IOException e) {
                // An unreadable file is logged and treated as unrotated.
                Log.e("ThumbnailUtils", "获取图片信息失败", e);
            }
        }

        return 0;
    }

}
