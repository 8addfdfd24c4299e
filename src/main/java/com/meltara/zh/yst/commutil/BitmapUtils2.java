/*
 * Static helpers that turn Base64 text, byte arrays, files, resources and content or file uris
 * into Bitmaps sized down to save memory, and that round, grey, rotate and write Bitmaps out as
 * JPEG. Most decoders run two passes: an inJustDecodeBounds pass fills outWidth and outHeight, a
 * sample-size helper turns those into inSampleSize, and a second pass decodes the pixels. The uri
 * path starts with getImageOptions, and decodeScaledFile hands its decode to rotateBitmap, which
 * recycles the bitmap it is given. compressImageUri and decodeFileSampled are static synchronized,
 * so they share the class lock and never run at once.
 */
package com.meltara.zh.yst.commutil;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.lang.LocalStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class BitmapUtils2 {
    /**
     * BitmapFactory returns null when the decoded bytes are not an image, and Base64.decode throws
     * IllegalArgumentException on malformed text.
     */
    public static Bitmap decodeBase64(String encodedImage) {
        byte[] bytray = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytray, 0, bytray.length);
    }

    /**
     * Draws an opaque rounded rectangle on a cleared ARGB_8888 canvas as a mask, then draws the
     * source with SRC_IN so only pixels inside the mask survive and the corners stay transparent;
     * only the mask's alpha matters, never its grey.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float cornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect realRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rect = new RectF(realRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Reset drops the mask color so the bitmap is drawn with nothing but the transfer mode set
        // next.
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, realRect, realRect, paint);
        return output;
    }

    /**
     * requestedHeight acts as a pixel budget and requestedWidth as a side length: the minimum is
     * the smallest factor whose square brings the pixel count under the budget, the maximum keeps
     * both sides at least requestedWidth, and the maximum wins only when not below the minimum.
     * With 4096 and 16777216, 8000x6000 gives min ceil(sqrt(2.86)) = 2 and max min(1, 1) = 1, so
     * 2; 4000x3000 gives min 1 and max 0, so 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        int result;
        double width = options.outWidth;
        double height = options.outHeight;
        int minInSampleSize;
        int maxInSampleSize;
        // -1 lifts a bound: no budget leaves the minimum at 1, no side length caps the maximum at
        // 128, and both -1 give 1.
        if (requestedHeight == -1) {
            minInSampleSize = 1;
        } else {
            minInSampleSize = (int) Math.ceil(Math.sqrt(width * height / requestedHeight));
        }
        if (requestedWidth == -1) {
            maxInSampleSize = 128;
        } else {

            maxInSampleSize = (int) Math.min(Math.floor(width / requestedWidth), Math.floor(height / requestedWidth));
        }
        result = minInSampleSize;
        if (maxInSampleSize >= minInSampleSize) {
            if (requestedHeight == -1 && requestedWidth == -1) {
                result = 1;
            } else if (requestedWidth != -1) {
                result = maxInSampleSize;
            }
        }
        return result;
    }

    /**
     * Reads only the image bounds; falls back to the file path behind the uri
     * when the uri cannot be opened directly. Returns null if that fails too.
     */
    public static Options getImageOptions(Context context, Uri imgUri) {
        Options bounds = new Options();
        InputStream is = null;
        Cursor cs = null;
        try {
            is = context.getContentResolver().openInputStream(imgUri);
            bounds.inJustDecodeBounds = true;
            bounds.inPreferredConfig = Config.ARGB_8888;
            BitmapFactory.decodeStream(is, null, bounds);
        } catch (FileNotFoundException e) {
            // Fallback when the resolver cannot open the uri: the path comes from the resolver's
            // query if it returns a cursor, else from the uri text.
            ContentResolver contentResolver = context.getContentResolver();
            cs = contentResolver.query(imgUri, null, null, null, null);
            String path = null;
            if (cs != null) {
                // The "_data" column of the first row is taken as the path.
                int columnIndex = cs.getColumnIndex("_data");
                if (cs.moveToFirst() && columnIndex >= 0) {
                    path = cs.getString(columnIndex);
                }
            } else {
                String uri = imgUri.toString();
                path = uri;
                String tag = "file:///mnt";
                if (uri.indexOf(tag) > -1) {
                    path = uri.substring(tag.length());
                } else {
                    tag = "file://";
                    if (uri.indexOf(tag) > -1) {
                        path = uri.substring(tag.length());
                    }
                }
            }
            if (path != null) {
                try {
                    // The new stream replaces is so the finally block closes it, even though the
                    // method returns from inside this try.
                    InputStream inputStream = new FileInputStream(new File(path));
                    is = inputStream;
                    bounds.inJustDecodeBounds = true;
                    bounds.inPreferredConfig = Config.ARGB_8888;
                    BitmapFactory.decodeStream(is, null, bounds);
                    return bounds;
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
            // Reached when no path was found or the file could not be opened; the null makes
            // decodeScaledUri return null.
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                    // ignored
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return bounds;
    }

    public static void saveBitmap(File f, Bitmap bm) throws IOException {
        compressToFile(f, bm, Bitmap.CompressFormat.JPEG);
    }

    /**
     * fileName is appended to path with no separator, so path must end with one. Returns 0 for an
     * empty or null argument; otherwise the file's length after the write, which is 0 when it does
     * not exist, since write errors are only printed.
     */
    public static long saveBitmapToFile(String path, String fileName, Bitmap bitmap) {
        long len = 0;
        if (!(TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || bitmap == null)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File tmpFile = new File(path + fileName);
            try {
                saveBitmap(tmpFile, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            len = tmpFile.length();
        }
        return len;
    }

    /**
     * An existing target is deleted and a missing one created; FileOutputStream then creates or
     * truncates it. Errors opening the stream propagate, while flush and close errors are only
     * printed.
     */
    public static void compressToFile(File fileTarget, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        if (fileTarget.exists()) {
            fileTarget.delete();
        } else {
            fileTarget.createNewFile();
        }

        FileOutputStream fOut = new FileOutputStream(fileTarget);
        bitmap.compress(format, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds new Options decoding to RGB_565, two bytes per pixel instead of the four of
     * ARGB_8888, with no alpha.
     */
    public static BitmapFactory.Options createLowMemoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Config.RGB_565;
        return options;
    }

    private static final long size_limit_250k = 250000;

    /**
     * Returns null for an empty path or a missing file, and a decode failure in the sampled branch
     * also gives null.
     */
    public static Bitmap decodeLimitedFile(String filepath) {
        Bitmap bitmap = null;
        if (!LocalStringUtils.isEmpty(filepath)) {
            File f = new File(filepath);
            if (f.exists()) {
                Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Config.RGB_565;
                long fsize = f.length();
                if (fsize > size_limit_250k) {
                    // fsize / size_limit_250k is integer division before the square root:
                    // 1,100,000 bytes gives 4, sqrt 2, sample size 2; 600,000 gives 2, ceil(1.41)
                    // = 2; 400,000 gives 1.
                    options.inSampleSize = (int) (long) Math.ceil(Math.sqrt(fsize / size_limit_250k));
                    try {
                        bitmap = BitmapFactory.decodeFile(filepath, options);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(filepath, options);
                }
            }
        }
        return bitmap;
    }

    /**
     * Same sizing as decodeLimitedFile but by array length; null or empty input returns null.
     */
    public static Bitmap decodeLimitedBytes(byte[] imageBytes) {
        Bitmap bitmap = null;
        if (imageBytes != null && imageBytes.length != 0) {
            Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Config.RGB_565;
            long fsize = (long) imageBytes.length;
            if (fsize > size_limit_250k) {
                options.inSampleSize = (int) (long) Math.ceil(Math.sqrt(fsize / size_limit_250k));
                try {
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                } catch (Exception e) {
                    bitmap = null;
                }
            } else {
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            }
        }
        return bitmap;
    }

    /**
     * Only the longer side counts: landscape or square images divide width, portrait ones height,
     * truncating. 4000x3000 against a 390 px box gives 4000 / 390 = 10; sides within the box give
     * 1.
     */
    private static int calculateSampleSize(int originalWidth, int originalHeight, int requestedWidth, int requestedHeight) {
        int sampleSize = 1;
        if (originalWidth >= originalHeight && originalWidth > requestedWidth) {
            sampleSize = originalWidth / requestedWidth;
        } else if (originalWidth < originalHeight && originalHeight > requestedHeight) {
            sampleSize = originalHeight / requestedHeight;
        }
        return sampleSize;
    }

    /**
     * The target box is 130 dp square, converted to pixels for the context's display, and pixels
     * decode as RGB_565.
     */
    public static Bitmap decodeSampledFile(Context context, String filePath) {
        int Height = DipPixUtil.dip2px(context, 130.0f);
        int Width = DipPixUtil.dip2px(context, 130.0f);
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // The bounds pass fills outWidth and outHeight; inJustDecodeBounds must be cleared or the
        // second decode returns no bitmap.
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, Width, Height);
        options.inPreferredConfig = Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Same two-pass decode, but the box is the app screen size from SystemUtils2, index 0 as width
     * and 1 as height.
     */
    public static Bitmap decodeFileToScreen(String filePath) {
        int Width = SystemUtils2.getAppScreenSize()[0];
        int Height = SystemUtils2.getAppScreenSize()[1];
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, Width, Height);
        options.inPreferredConfig = Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Strings with a content or file scheme are parsed as uris; anything else, such as a bare
     * path, goes through Uri.fromFile.
     */
    public static byte[] compressImageFile(Context context, String imagePath, int maxSize) {
        return compressImageUri(context, "content".equals(Uri.parse(imagePath).getScheme()) ? Uri.parse(imagePath) : "file".equals(Uri.parse(imagePath).getScheme()) ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath)), maxSize);
    }

    /**
     * Returns quality-70 JPEG bytes whose pixel count, width times height, is brought near maxSize
     * (0 means 800000), or null on failure. The uri is opened twice because the bounds read
     * consumes the first stream.
     */
    public static synchronized byte[] compressImageUri(Context context, Uri imageUri, int maxSize) {
        byte[] dataBytes = null;
        InputStream inputStream = null;
        if (maxSize == 0) {
            maxSize = 800000;
        }
        Uri targetUri = imageUri;
        ByteArrayOutputStream baos = null;
        try {
            String uriStr = targetUri.toString();
            // Text with no scheme separator after its first character is taken as a file path.
            if (uriStr.indexOf("://") <= 0) {
                targetUri = Uri.fromFile(new File(uriStr));
            }
            inputStream = context.getContentResolver().openInputStream(targetUri);
            Options optionsInit = new Options();
            optionsInit.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, optionsInit);
            inputStream.close();
            // smallest factor whose reduced pixel count no longer exceeds maxSize
            int scale = 1;
            // 4000x3000 is 12,000,000 pixels; with maxSize 800000 scale stops at 4, since
            // 12,000,000 / 16 = 750,000.
            while (((double) (optionsInit.outWidth * optionsInit.outHeight)) * (1.0d / Math.pow((double) scale, 2.0d)) > ((double) maxSize)) {
                scale++;
            }
            inputStream = context.getContentResolver().openInputStream(targetUri);
            if (scale > 1) {
                Options optionsRetate = new Options();
                // Decoding one step coarser than scale keeps the bitmap above the target; the
                // exact size comes from the scaling below.
                optionsRetate.inSampleSize = scale - 1;
                Bitmap resizedBitmap = BitmapFactory.decodeStream(inputStream, null, optionsRetate);
                if (resizedBitmap != null) {
                    int oh = resizedBitmap.getHeight();
                    int ow = resizedBitmap.getWidth();
                    // targetZoomRate is the height at which height times width equals maxSize at
                    // the decoded aspect ratio: ow/oh = 4/3 with 800000 gives sqrt(600000) ≈
                    // 774.6, so 1032x774.
                    double targetZoomRate = Math.sqrt(((double) maxSize) / (((double) ow) / ((double) oh)));
                    Bitmap zoomedBitmap = Bitmap.createScaledBitmap(resizedBitmap, (int) (targetZoomRate / oh * ow), (int) targetZoomRate, true);
                    baos = new ByteArrayOutputStream();
                    zoomedBitmap.compress(CompressFormat.JPEG, 70, baos);
                    zoomedBitmap.recycle();
                    dataBytes = baos.toByteArray();
                }
                System.gc();
            } else {
                Options optionsRetateNoShrink = new Options();
                optionsRetateNoShrink.inSampleSize = 1;
                Bitmap someBitmap = BitmapFactory.decodeStream(inputStream, null, optionsRetateNoShrink);
                if (someBitmap != null) {
                    baos = new ByteArrayOutputStream();
                    someBitmap.compress(CompressFormat.JPEG, 70, baos);
                    someBitmap.recycle();
                    dataBytes = baos.toByteArray();
                }
                System.gc();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            dataBytes = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            dataBytes = null;
        } finally {
            // Both streams are closed again so an early exception leaks neither; closing a closed
            // stream has no effect.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return dataBytes;
    }

    /**
     * Decodes in the default config with inSampleSize from calculateInSampleSize, using 16777216
     * as pixel budget and 4096 as side.
     */
    public static synchronized Bitmap decodeFileSampled(String filepath) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, 4096, 16777216);
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * Zero saturation turns each pixel grey; the RGB_565 result keeps no alpha.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

    /**
     * inSampleSize comes from the shorter side minus 1: landscape images divide height by maxSize,
     * others width by insampleSizeAdjustment, so 3000x2000 with maxSize 500 gives 2000 / 500 - 1 =
     * 3. The Options from getImageOptions are reused with bounds mode off, and the uri's string
     * form is passed to decodeFile as a path.
     */
    public static Bitmap decodeScaledUri(Context context, Uri imgUri, int orientation, int insampleSizeAdjustment, int maxSize) {
        Options optionImageDec = getImageOptions(context, imgUri);
        if (optionImageDec == null) {
            return null;
        }
        int insampleSize;
        Bitmap fileBmp;
        if (optionImageDec.outWidth > optionImageDec.outHeight) {
            insampleSize = (optionImageDec.outHeight / maxSize) - 1;
        } else {
            insampleSize = (optionImageDec.outWidth / insampleSizeAdjustment) - 1;
        }
        optionImageDec.inJustDecodeBounds = false;
        optionImageDec.inSampleSize = insampleSize;
        fileBmp = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imgUri.toString(), optionImageDec);
            if (bitmap == null) {
                fileBmp = null;
            } else {
                fileBmp = bitmap;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fileBmp = null;
        }
        return fileBmp;
    }

    /**
     * Decodes with decodeScaledUri, then rotates by rotate degrees; a null decode gives null, and
     * rotateBitmap frees the decoded bitmap when it returns a new one.
     */
    public static Bitmap decodeScaledFile(Context context, String file, int insampleSizeAdjustment, int maxSize, boolean scale, int orientation, int rotate) {
        Bitmap rotateUri = null;
        try {
            Bitmap result = decodeScaledUri(context, Uri.parse(file), orientation, insampleSizeAdjustment, maxSize);
            rotateUri = rotateBitmap(rotate, result);
            if (result != rotateUri) {
                result.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rotateUri = null;
        }
        return rotateUri;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, mirrored or missing tags
     * and unreadable files give 0.
     */
    public static int readExifRotation(String filename) {
        int rotate = 0;
        try {
            switch (new ExifInterface(filename).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotate;
    }

    /**
     * Returns a filtered copy rotated by rotate degrees, or null when bmp is null or createBitmap
     * throws.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bmp) {
        Bitmap rtn = null;
        if (bmp != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotate);
            try {
                rtn = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The input is recycled even when createBitmap failed, unless it was returned as is,
            // so callers must not reuse bmp.
            if (rtn != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return rtn;
    }
}
