/*
 * Loads, rotates, scales and saves Android bitmaps through static, stateless helpers. decodeBitmap
 * chains the others: getOptions reads only the image size, a sample size is picked from it, the
 * file is decoded, and getOrientationRotate with rotateBitmap turns the result upright from its
 * EXIF tag. Caught errors are logged and turned into 0, null or the unchanged input rather than
 * thrown.
 */
package com.jm.toolkit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  位图工具类
 */

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * 获取图片旋转的角度
     */
    public static int getOrientationRotate(String path) {
        // Stays 0 for an empty path, an unreadable file, or any orientation other than the three
        // plain rotations, including the mirrored ones.
        int rotate = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotate;
    }

    /**
     * 新建BitmapOptions，只有边界
     */
    public static BitmapFactory.Options getOptions(File f) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile fills outWidth and outHeight without allocating
        // pixels, so its return value is not needed.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(f.getCanonicalPath(), options);
        } catch (Exception e) {
            Log.e(TAG, "CAN NOT get bitmap options", e);
        }
        return options;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // A zero angle or a null bitmap returns the input as is, which lets callers tell by
        // reference whether a new bitmap was made.
        if (rotate != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotating about the centre, createBitmap builds a new bitmap sized to the rotated
            // bounds, so 90 or 270 swaps width and height; the source is left for the caller.
            matrix.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 解码图片,避免OOM
     *
     * @param imageMaxWidth  小于等于0时取300
     * @param imageMaxHeight 小于等于0时取300
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static Bitmap decodeBitmap(String bitmapPath, int imageMaxWidth, int imageMaxHeight) {
        File bitmapFile = new File(bitmapPath);
        Bitmap thumbnail = null;
        Log.e(TAG, "bitmapFile.length():" + bitmapFile.length());
        if (bitmapFile.exists()) {
            if (imageMaxWidth <= 0) {
                imageMaxWidth = 300;
            }
            if (imageMaxHeight <= 0) {
                imageMaxHeight = 300;
            }
            BitmapFactory.Options options = getOptions(bitmapFile);
            int candidateW = options.outWidth / imageMaxWidth;
            int candidateH = options.outHeight / imageMaxHeight;
            int promisedSize = Math.max(candidateH, candidateW);
            // Integer ratios are rounded up to a power of two up to 8, and to a multiple of 8
            // above that: 1500x900 at 300x300 gives max(5,3)=5 and sample 8, while 4000x3000 gives
            // 13 and (13+7)/8*8=16; an image under the limits gives 0 and sample 1.
            if (promisedSize <= 8) {
                options.inSampleSize = 1;
                while (options.inSampleSize < promisedSize) {
                    options.inSampleSize <<= 1;
                }
            } else {
                // 向上取整到8的倍数
                options.inSampleSize = ((promisedSize + 7) / 8) * 8;
            }
            options.inJustDecodeBounds = false;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
                // BitmapFactory does not apply the EXIF orientation, so it is read separately and
                // applied here.
                int rotate = getOrientationRotate(bitmapPath);
                Bitmap rotateBitmap = rotateBitmap(bitmap, rotate);
                // Only a newly created rotated copy triggers recycling; with no rotation, or when
                // decodeFile returned null, both references match and nothing is freed.
                if (rotateBitmap != bitmap) {
                    bitmap.recycle();
                }
                return rotateBitmap;
            } catch (Exception e) {
                Log.e(TAG, "decodeBitmap:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return thumbnail;
    }

    /**
     * 等比例缩放图片,不改变源图片的大小
     */
    public static Bitmap resizeBitmap(Bitmap src, int w, int h) {
        if (src == null) {
            return null;
        }
        Bitmap result = src;
        int startX = 0;
        int startY = 0;
        int sw = src.getWidth();
        int sh = src.getHeight();
        // Scaling happens only with positive targets and when at least one side reaches its
        // target; otherwise src itself comes back, not a copy.
        if ((sw >= w || sh >= h) && w > 0 && h > 0) {
            float multiple_w = 1.0f * w / sw;
            float multiple_h = 1.0f * h / sh;
            //匹配较小的MULTIPLE
            try {
                Matrix matrix = new Matrix();
                // The smaller factor keeps the aspect ratio and fits both sides: 800x600 into
                // 400x400 gives factors 0.5 and 0.667, so 0.5 and a 400x300 result.
                if (multiple_w < multiple_h) {
                    matrix.postScale(multiple_w, multiple_w);
                } else {
                    matrix.postScale(multiple_h, multiple_h);
                }
                // A new bitmap is returned while src stays alive; both belong to the caller, and
                // filtering is off for this scale.
                result = Bitmap.createBitmap(src, startX, startY, sw, sh, matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * 保存位图到文件，位图使用完后谁使用谁释放
     */
    public static File saveBitmapToFile(Bitmap bmp, int quality, Bitmap.CompressFormat compressFormat, String saveDir, String saveName) {
        FileOutputStream fos = null;
        File result = null;
        // Returns null with only a log line when the bitmap is null or either name is empty.
        if (bmp != null && !TextUtils.isEmpty(saveDir) && !TextUtils.isEmpty(saveName)) {
            try {
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, saveName);
                // From here on the file is returned even when a later step throws, so a non-null
                // result only names the target.
                result = file;
                if (!file.exists()) {
                    file.createNewFile();
                }
                file.setReadable(true);
                file.setWritable(true);
                fos = new FileOutputStream(file);
                bmp.compress(compressFormat, quality, fos);
            } catch (Throwable e) {
                Log.e(TAG, "# saveSmallBmp : ", e);
            } finally {
                // Flush and close each swallow their own errors, so a failing flush still lets
                // close run.
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (Throwable e) {
                        // ignore
                    }
                    try {
                        fos.close();
                    } catch (Throwable e) {
                        // ignore
                    }
                }

            }
        } else {
            Log.e(TAG, "THE ARGS ARE WRONG.");
        }
        return result;
    }

}
