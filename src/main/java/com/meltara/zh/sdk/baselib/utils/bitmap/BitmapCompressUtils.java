package com.meltara.zh.sdk.baselib.utils.bitmap;

import android.graphics.Bitmap;

public class BitmapCompressUtils {

    /**
     * Native code does the work. Class initialization loads both libraries before any call runs.
     */
    public static native void compress(Bitmap bitmap, String newPath, int maxSize);

    // Loads the JPEG library and the native compression library
    static {
        System.loadLibrary("jpegbither");
        System.loadLibrary("image-compress-lib");//底层 c so
    }

}
