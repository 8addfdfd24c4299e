/*
 * Shrinks an image to roughly a target pixel count and JPEG-compresses it, either into a
 * destination file or into a byte array. Both public methods read the image twice through the
 * content resolver. The first read is a bounds-only decode to learn the size. The second is a real
 * decode with a sample size, followed by an exact scale to the pixel budget and a rotation through
 * rotateImageSafe. Only the sampled branch scales and rotates; images already within budget are
 * encoded as decoded. Exceptions are caught inside, so the save method just returns and the
 * byte-array method returns null.
 */
package com.meltara.zh.sdk.baselib.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.android.SdcardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 霍夫曼编码压缩
 */

public class HaffmanCompressUtils {

    /**
     * @param fileUri  原图路径
     * @param destPath 图片保存路径
     * @param maxpixel 需要将位图压缩到多大的尺寸. 0 means the default of 800000 pixels
     */
    public static void compressAndSaveImage(Context context, String fileUri, String destPath, int maxpixel, int rotateAngle) {
        // Returns without doing anything when any argument is missing; fileUri is a plain
        // filesystem path that is wrapped with Uri.fromFile.
        if (context == null || TextUtils.isEmpty(fileUri) || TextUtils.isEmpty(destPath))
            return;

        InputStream is = null;
        try {
            Uri bitmapUri = Uri.fromFile(new File(fileUri));
            if (maxpixel == 0)
                maxpixel = 800000;

            is = context.getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, but it
            // consumes the stream, so a second stream is opened before the real decode.
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            is.close();

            int rotatedWidth = dbo.outWidth;
            int rotatedHeight = dbo.outHeight;

            // find the smallest sample factor whose pixel count fits into maxpixel
            int exponent = 1;
            // Example with a 4000x3000 image and a budget of 800000: factor 1 gives 12,000,000,
            // factor 2 gives 3,000,000, factor 3 gives about 1,333,333 and factor 4 gives 750,000,
            // so the loop stops at 4.
            while ((rotatedWidth * rotatedHeight * (1.0 / Math.pow(exponent, 2))) > maxpixel) {
                exponent++;
            }

            is = context.getContentResolver().openInputStream(bitmapUri);
            if (exponent > 1) {
                // Stepping back one factor (4 to 3 in the example) decodes an image that is still
                // above the budget, so the exact scale below only ever shrinks it. BitmapFactory
                // may also round the sample size down to a power of two, which makes the decoded
                // image larger still.
                exponent--;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = exponent;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Solves width*height = maxpixel at the decoded aspect ratio. For 4:3, y =
                // sqrt(800000 / 1.333) ≈ 774.6 and x ≈ 1032.8, truncated to 1032x774, which is
                // about 798,768 pixels.
                double y = Math.sqrt(maxpixel / (((double) width) / height));
                double x = (y / height) * width;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                // Rotation runs after scaling, so it works on the smaller bitmap; quality argument
                // 70 is passed to BitmapCompressUtils.
                BitmapCompressUtils.compress(rotateImageSafe(scaledBitmap, rotateAngle), destPath, 70);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                // Images already within the budget are written as decoded, with quality argument
                // 50 and no rotation, then recycled.
                BitmapCompressUtils.compress(bitmap, destPath, 50);
                bitmap.recycle();
            }

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ignored) {

        } finally {
            // Closes the stream again so it is released even when an exception skips the close
            // calls above.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    /**
     * The class lock serializes calls. Returns the JPEG bytes, or null if anything throws.
     */
    public static synchronized byte[] getCompressedImage(Context context, Uri fileUri, int maxpixel, int rotateAngle) {
        byte[] data = null;
        // A temporary file path under the SD card folder named after the app package, using the
        // current millisecond time as the file name; only the sampled branch uses it.
        String tmpPath = SdcardUtils.getSDCardPathWithFileSeparators() + context.getPackageName() + File.separator + "image" + File.separator + System.currentTimeMillis() + ".jpg";
        if (maxpixel == 0)
            maxpixel = 800000;

        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            String fileUriStr = fileUri.toString();
            // A string with no scheme separator, or one at index 0, is treated as a file path and
            // rewritten as a file URI, so both plain paths and scheme URIs can be opened.
            if (fileUriStr.indexOf("://") <= 0) {
                fileUri = Uri.fromFile(new File(fileUriStr));
            }
            is = context.getContentResolver().openInputStream(fileUri);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            is.close();

            int rotatedWidth = dbo.outWidth;
            int rotatedHeight = dbo.outHeight;

            // find the smallest sample factor whose pixel count fits into maxpixel
            int exponent = 1;
            while ((rotatedWidth * rotatedHeight * (1.0 / Math.pow(exponent, 2))) > maxpixel) {
                exponent++;
            }

            is = context.getContentResolver().openInputStream(fileUri);
            if (exponent > 1) {
                int sampleSize = exponent - 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;

                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                double y = Math.sqrt(maxpixel / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                // The scaled and rotated image is written to the temporary file with quality
                // argument 80, decoded back, and re-encoded as JPEG at quality 100 into memory;
                // the temporary file is then deleted.
                BitmapCompressUtils.compress(rotateImageSafe(scaledBitmap, rotateAngle), tmpPath, 80);
                baos = new ByteArrayOutputStream();
                Bitmap bitmap2 = BitmapFactory.decodeFile(tmpPath);
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                data = baos.toByteArray();
                File tmpFile = new File(tmpPath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                System.gc();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                baos = new ByteArrayOutputStream();
                // Images within the budget skip the temporary file and are encoded straight to
                // JPEG at quality 70, unrotated.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                bitmap.recycle();
                data = baos.toByteArray();
                System.gc();
            }
            is.close();
            // Returning here still runs the finally block, which closes baos and is.
            return data;
        } catch (IOException ignored) {

        } catch (Exception ignored) {

        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignored) {

                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {

                }
            }
        }
        // Reached only after an exception was caught.
        return null;
    }

    /**
     * Returns the input unchanged for angle 0. Otherwise it builds a rotated copy around the
     * bitmap's centre and recycles the source, so callers must use only the returned bitmap. If
     * the copy runs out of memory, the unrotated source is returned instead.
     */
    private static Bitmap rotateImageSafe(Bitmap bmp, int angle) {
        if (angle == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bmp.getWidth() / 2, bmp.getHeight() / 2);
        try {
            Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            bmp.recycle();
            return newbmp;
        } catch (OutOfMemoryError e) {
            return bmp;
        }
    }
}
