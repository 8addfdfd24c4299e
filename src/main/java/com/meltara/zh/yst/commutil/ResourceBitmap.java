/*
 * Decodes a drawable resource into a public Bitmap field and wraps pixel access around it, which
 * replaceColor uses to swap one RGB color for another. replaceColor loads the resource, copies its
 * pixels into an array, builds a new ARGB_8888 bitmap from the edited copy and then recycles the
 * loaded one, so the returned bitmap does not depend on it.
 */
package com.meltara.zh.yst.commutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * Description: 颜色改变的bitmap
 *
 */
public class ResourceBitmap {

    public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(2 * 1024 * 1024);

    public Bitmap bitmap;

    /**
     * Constructor
     *
     * @param context
     * @param id      resource id
     */
    public ResourceBitmap(Context context, int id) {
        Resources mResources = context.getResources();
        bitmap = BitmapFactory.decodeResource(mResources, id);
    }

    public int getWidth() {
        return ((bitmap != null) ? bitmap.getWidth() : 0);
    }

    public int getHeight() {
        return ((bitmap != null) ? bitmap.getHeight() : 0);
    }

    /**
     * offset and stride are ignored: the whole bitmap is copied row by row with stride equal to
     * width, so pixels needs width times height entries, and a bitmap that failed to decode throws
     * NullPointerException.
     */
    public int[] getPixels(int[] pixels, int offset, int stride) {
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return pixels;
    }

    /**
     * 显示的图片   创建一张新的bitmap图片
     *
     * @param pixels
     * @return
     */
    public Bitmap createFromPixels(int[] pixels, int width, int height) {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The field ends null once its bitmap is recycled or missing; a null argument raises
     * NullPointerException, caught and printed.
     */
    public static void recycle(ResourceBitmap bitmap) {
        try {
            if (bitmap.bitmap != null) {
                if (!bitmap.bitmap.isRecycled()) {
                    bitmap.bitmap.recycle();
                    if (bitmap.bitmap.isRecycled())
                        bitmap.bitmap = null;
                } else {
                    bitmap.bitmap = null;
                }
            } else {
                bitmap.bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变颜色
     *
     * @param context
     * @param resId
     * @param color
     * @param newColor
     * @return
     */
    public static Bitmap replaceColor(Context context, int resId, int color, int newColor) {
        // Only the RGB bytes of color and newColor are used; their alpha is ignored.
        int rSrc = (color & 0x00ff0000) >> 16;
        int gSrc = (color & 0x0000ff00) >> 8;
        int bSrc = (color & 0x000000ff);
        int rDes = (newColor & 0x00ff0000) >> 16;
        int gDes = (newColor & 0x0000ff00) >> 8;
        int bDes = (newColor & 0x000000ff);
        Bitmap bits = null;
        try {
            ResourceBitmap bitmap1 = new ResourceBitmap(context, resId);
            int[] pixels = new int[bitmap1.getWidth() * bitmap1.getHeight()];
            int[] newPixels = new int[bitmap1.getWidth() * bitmap1.getHeight()];
            bitmap1.getPixels(pixels, 0, 0);
            // x walks rows and j columns, so width * x + j is row-major, matching getPixels.
            for (int x = 0; x < bitmap1.getHeight(); x++) {
                for (int j = 0; j < bitmap1.getWidth(); j++) {
                    int pixelsColor = pixels[bitmap1.getWidth() * x + j];
                    // Fully transparent black, 0, is copied as is; any other pixel keeps its own
                    // alpha and takes newColor's RGB when its RGB equals color's exactly, so
                    // 0x80FF0000 with color 0xFF0000 and newColor 0x00FF00 becomes 0x8000FF00.
                    if (pixelsColor != 0x00000000) {
                        int a = pixelsColor & 0xff000000;
                        int r = (pixelsColor & 0x00ff0000) >> 16;
                        int g = (pixelsColor & 0x0000ff00) >> 8;
                        int b = (pixelsColor & 0x000000ff);
                        if (r == rSrc && g == gSrc && b == bSrc) {
                            r = rDes;
                            g = gDes;
                            b = bDes;
                        }
                        newPixels[bitmap1.getWidth() * x + j] = (a | (r << 16) | (g << 8) | b);

                    } else {
                        newPixels[bitmap1.getWidth() * x + j] = pixelsColor;
                    }
                }
            }
            bits = bitmap1.createFromPixels(newPixels, bitmap1.getWidth(), bitmap1.getHeight()
            );
            ResourceBitmap.recycle(bitmap1);
        } catch (Exception e) {
            // Any failure, such as a resource that does not decode, leaves bits null.
            e.printStackTrace();
        }
        return bits;
    }


}
