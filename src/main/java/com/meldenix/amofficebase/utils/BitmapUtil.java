/*
 * Converts between Android drawables, bitmaps, image files, byte arrays and Base64 text, and
 * builds a two-image checkbox state list. Drawables become bitmaps by being drawn into a Canvas at
 * their intrinsic size, and scaleDrawable, and through it createCheckboxDrawable, depend on that
 * step. File and byte decoding goes through BitmapFactory. The Base64 helpers wrap
 * android.util.Base64 with NO_WRAP, so encoded text has no line breaks. Every method is static and
 * nothing is kept between calls.
 */
package com.meldenix.amofficebase.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import com.meldenix.amofficebase.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

/**
 * 
 * 图片工具类
 */
public class BitmapUtil {
    
    /**
     * LOG
     */
    private static final Logger logger = Logger.getLogger(BitmapUtil.class);

    public static StateListDrawable createCheckboxDrawable(Resources resources) {
        // The dimension is read in pixels, and both images are scaled to a square of that side so
        // the checked and unchecked looks take the same space.
        int size = resources.getDimensionPixelSize(R.dimen.checkbox_size);
        Drawable checkboxOffDrawable = resources.getDrawable(R.drawable.checkbox_off);
        checkboxOffDrawable = BitmapUtil.scaleDrawable(resources, checkboxOffDrawable, size, size);
        Drawable checkboxOnDrawable = resources.getDrawable(R.drawable.checkbox_on);
        checkboxOnDrawable = BitmapUtil.scaleDrawable(resources, checkboxOnDrawable, size, size);

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose set matches, and a minus sign requires that
        // state to be absent. The first four entries require not-pressed; the last two cover
        // the remaining states, including pressed.
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_checked, -android.R.attr.state_pressed},
                checkboxOffDrawable);
        drawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked, -android.R.attr.state_pressed}, checkboxOnDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_checked, -android.R.attr.state_pressed}, checkboxOffDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked, -android.R.attr.state_pressed}, checkboxOnDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, checkboxOnDrawable);
        // An empty state set matches every state, so this fallback has to stay the last entry; a
        // state added after it would never be chosen.
        drawable.addState(new int[]{}, checkboxOffDrawable);
        return drawable;
    }

    public static Drawable scaleDrawable(Resources resources, Drawable drawable, int width, int height) {
        // Both intrinsic sizes must be positive: a drawable without an intrinsic size reports -1,
        // and Bitmap.createBitmap rejects sizes that are not positive.
        int oWidth = drawable.getIntrinsicWidth();
        int oHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept; a 48x36 image scaled to
        // 32x32 uses 0.667 across and 0.889 down.
        float scaleX = (float) width / (float) oWidth;
        float scaleY = (float) height / (float) oHeight;
        matrix.postScale(scaleX, scaleY);
        // The final true turns on filtering, so the scaled pixels are smoothed rather than picked
        // by nearest neighbour.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, oWidth, oHeight, matrix, true);
        return new BitmapDrawable(resources, newbm);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable needs no alpha, so it gets RGB_565 at two bytes per pixel; anything
        // with transparency keeps ARGB_8888 at four bytes.
        Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so setting them to the full bitmap makes it fill the
        // canvas; this changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 读取给定路径文件，转化为Base64字串<br/>
     * 
     * @param filePath
     *            读取目标文件路径<br/>
     * @return 转化后的Base64编码<br/>
     */
    public static String fileToBase64(String filePath) {
        String base64 = "";
        try {
            File file = new File(filePath);
            // The buffer is the file length plus 100 bytes, and only the count returned by the
            // single read below is encoded.
            byte[] buffer = new byte[(int) file.length() + 100];
            final FileInputStream in = new FileInputStream(file);
            final int readActual;
            try {
                readActual = in.read(buffer);
            } finally {
                in.close();
            }
            String encodedLiterial = Base64.encodeToString(buffer, 0, readActual, Base64.NO_WRAP);
            base64 += encodedLiterial;
        } catch (IOException e) {
            // Any IOException, including a missing file, is logged and leaves base64 as the empty
            // string that is returned.
            logger.error("\u4ece\u6587\u4ef6\u7cfb\u7edf\u83b7\u53d6BASE64\u5f02\u5e38", e);
        }
        return base64;

    }

    /**
     * 适配指定的图片宽度，对图片进行采样解码后缩放到指定尺寸<br/>
     * 
     * @param imagePath
     * @param deviceWidth
     * @param deviceHeight
     * @return
     */
    public static Bitmap decodeScaledBitmap(String imagePath, int deviceWidth, int deviceHeight) {
        float scaleWidth = 0;
        float scaleHeigth = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, so the size
        // is known before the full decode.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Config.ARGB_8888;
        BitmapFactory.decodeFile(imagePath, options);
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        // When the image fits inside both limits the ratios stay 0, and BitmapFactory treats an
        // inSampleSize of 0 like 1, meaning no subsampling.
        if (imageWidth > deviceWidth || imageHeight > deviceHeight) {
            scaleWidth = (float) imageWidth / (float) deviceWidth;
            scaleHeigth = (float) imageHeight / (float) deviceHeight;

        }
        options.inJustDecodeBounds = false;
        // The larger ratio sets the sample factor, truncated to an int: a 4000x3000 image for a
        // 1080x1920 screen gives ratios 3.70 and 1.56, hence 3, which the decoder may round down
        // to a power of two.
        int scale = (int) Math.max(scaleWidth, scaleHeigth);
        options.inSampleSize = scale;

        final Bitmap bitmapCandidate = BitmapFactory.decodeFile(imagePath, options);
        final WeakReference<Bitmap> finalBitmap = new WeakReference<Bitmap>(bitmapCandidate);
        // A file that is missing or cannot be decoded gives null here, and the method then returns
        // null.
        if (finalBitmap.get() == null) {
            return null;
        }
        // The subsampled bitmap is stretched to exactly the requested size, so the result takes
        // the shape of the device size, not of the image.
        return Bitmap.createScaledBitmap(bitmapCandidate, deviceWidth, deviceHeight, true);
    }

    /**
     * BASE64 编码<br/>
     * 
     * @param binaryData
     * @return BASE64编码的字符串
     */
    public static String encodeBase64(byte[] binaryData) {
        return Base64.encodeToString(binaryData, Base64.NO_WRAP);
    }

    /**
     * Bitmap转字符串<br/>
     * 
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // JPEG has no alpha channel, so transparent pixels are not kept; quality 100 is the least
        // lossy setting.
        return bitmapToBase64(bitmap, CompressFormat.JPEG, 100);
    }

    /**
     * Byte数组转换位Bitmap<br/>
     * <P>
     * 数组为空时返回<code>null</code>
     * </P>
     * <br/>
     * 
     * @param data
     * @return
     */
    public static Bitmap bytesToBitmap(byte[] data) {
        Bitmap bitmap = null;
        // Null or empty input returns null without calling the decoder; bytes the decoder cannot
        // read also give null.
        if (data != null && data.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return bitmap;
    }

    /**
     * 以节省内存的解码选项将byte数组解码为Bitmap<br/>
     * 
     * 
     * @param data
     * @return
     */
    public static Bitmap decodeBitmapLowMemory(byte[] data) {
        Bitmap bm = null;
        if (data != null && data.length != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024]; // 为缓存分配空间

            // 设置推荐颜色配置，未必使用
            options.inPreferredConfig = Config.ARGB_8888;

            // 同时设置才会有效
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            // A mutable result can be drawn on with a Canvas or changed pixel by pixel by the
            // caller.
            options.inMutable = true;

            bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        }
        return bm;
    }

    /**
     * Bitmap转二进制<br/>
     * 
     * @param bitmap
     * @return byte数组
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Bitmap转字符串<br/>
     * 
     * <br/>
     * 
     * @param bitmap
     * @param format
     *            图片格式（PNG,JPEG,WEBP）
     * @param quality
     *            压缩质量(0~100)
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality value affects lossy formats such as JPEG and WEBP; PNG output is the same
        // whatever its value.
        bitmap.compress(format, quality, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
    }
    
    /**
     * Base64字符串解码为byte数组<br/>
     * 
     * @param base64
     * @return byte数组，解码失败时为null
     */
    public static byte[] base64ToBytes(String base64) {
        byte[] base64Bytes = null;
        try {
            // Malformed Base64 makes decode throw; the catch logs it, and the initial null is
            // returned instead.
            base64Bytes = Base64.decode(base64, Base64.NO_WRAP);
        } catch (Exception e) {
            logger.error("\u5b57\u7b26\u4e32\u8f6c\u5316base64\u5f02\u5e38", e);
        }
        return base64Bytes;
    }
}
