package com.meltara.zh.sdk.baselib.utils.android;

import android.os.Environment;

import java.io.File;

/**
 * Root paths of external storage and of the data partition, each ending with a separator.
 */
public class SdcardUtils {

    public static String getSDCardPathWithFileSeparators() {
        return withSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static String getDataPathWithFileSeparators() {
        return withSeparator(Environment.getDataDirectory().getAbsolutePath());
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
