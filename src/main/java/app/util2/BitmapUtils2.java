/*
 * Bitmap helpers for PNG bytes, Base64 encoding and decoding, and fitting an image to a target
 * size. scaleToFit hands larger images to transformBitmap. transformBitmap either centres a
 * smaller image unscaled on a blank canvas, or scales to cover the target and centre-crops to
 * exactly dstWidth by dstHeight.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class BitmapUtils2 {
    private static final Logger logger = Logger.getLogger(BitmapUtils2.class);

    /**
     * PNG is lossless, so the quality 100 is ignored. With autoRecycle the bitmap is recycled
     * right after compressing, so the caller must not use it afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (autoRecycle) {
            bitmap.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            logger.error("Bitmap转化byte[]异常", e);
        }
        return byteArray;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return scaleToFit(bitmap, width, height);
    }

    /**
     * 按比例缩放图片
     *
     * @param bitmap 源文件
     * @param width  目标宽
     * @param height 目标高
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        // Only width is compared: an image no wider than the target is returned unchanged, even if
        // it is taller than the target height.
        if (bitmap.getWidth() <= width) {
            //已经足够小，无需缩放
            return bitmap;
        }

        float scale;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            scale = (float) width / bitmap.getWidth();
        } else {
            scale = (float) height / bitmap.getHeight();
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return transformBitmap(matrix, bitmap, width, height, false);
    }

    /**
     * 通过矩阵转换图片尺寸
     *
     * @param matrix      矩阵
     * @param src         原始图片
     * @param dstWidth    目标宽
     * @param dstHeight   目标高
     * @param keepNotCrop 为false且原图小于目标尺寸时，不缩放，居中绘制
     */
    public static Bitmap transformBitmap(Matrix matrix, Bitmap src, int dstWidth, int dstHeight, boolean keepNotCrop) {
        int diffWidth = src.getWidth() - dstWidth;
        int diffHeight = src.getHeight() - dstHeight;

        Bitmap newBitmap;

        if (!keepNotCrop && (diffWidth < 0 || diffHeight < 0)) {//原图小于目标尺寸，不缩放，居中绘制
            newBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            // Example: source 100x300 into 200x200 gives x 0 and y 50, so the source rect is
            // (0,50,100,250). That strip is drawn unscaled at (50,0,150,200), centred with
            // transparent sides.
            int x = Math.max(0, diffWidth / 2);
            int y = Math.max(0, diffHeight / 2);
            Rect srcRect = new Rect(x, y, Math.min(dstWidth, src.getWidth()) + x,
                    Math.min(dstHeight, src.getHeight()) + y);
            int dstX = (dstWidth - srcRect.width()) / 2;
            int dstY = (dstHeight - srcRect.height()) / 2;
            Rect dstRect = new Rect(dstX, dstY, dstWidth - dstX, dstHeight - dstY);
            canvas.drawBitmap(src, srcRect, dstRect, null);
        } else { //按目标尺寸等比例缩放，剪切多余的部分
            float bitmapWidthF = src.getWidth();
            float bitmapHeightF = src.getHeight();

            // A relatively wider source is scaled to the target height, a taller one to the target
            // width, so the result covers the target in both directions. Example: 400x200 into
            // 100x100 gives scale 0.5, a 200x100 image, and a crop starting at (50,0).
            float widthRatio = bitmapWidthF / bitmapHeightF;
            float viewRadio = (float) dstWidth / dstHeight;

            float scale = 1;

            if (widthRatio > viewRadio) {
                scale = dstHeight / bitmapHeightF;
                // Scales from 0.9 to 1.0 are skipped and the source is cropped unscaled, which
                // saves one bitmap allocation.
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                scale = dstWidth / bitmapWidthF;
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }

            Bitmap temp = null;
            if (matrix != null) {
                temp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            } else {
                temp = src;
            }


            int diffW = Math.max(0, temp.getWidth() - dstWidth);
            int diffH = Math.max(0, temp.getHeight() - dstHeight);
            newBitmap = Bitmap.createBitmap(temp, diffW / 2, diffH / 2, dstWidth, dstHeight);

            //释放中间缩放图（整幅剪切时createBitmap返回的就是它）
            if (temp != src && temp != newBitmap) {
                temp.recycle();
            }
        }


        return newBitmap;
    }


    /**
     * 将base64字符串转换为bitmap对象
     */
    public static Bitmap decodeBase64Image(String base64String) {
        String  image64;
        // A data-URI such as "data:image/png;base64,..." keeps only the part after the first
        // comma; plain Base64 is decoded as is. Bytes that are not an image give null from
        // BitmapFactory.
        if(base64String.startsWith("data:image")){
            String[]  ba = base64String.split(",");
            image64  = ba[1];
        }else {
            image64 = base64String;
        }
        byte[] bytes = Base64.decode(image64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;

    }

    /**
     * 将bitmap转换base64字符串
     * @param format 图片格式 JPEG/PNG
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat format) {
        // Returns null for a null image or an IOException. Base64.DEFAULT inserts line breaks into
        // long output.
        String result = null;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            if (image != null) {
                image.compress(format, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();

                byte[] bytes = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            return null;
        }
        return result;

    }

}
