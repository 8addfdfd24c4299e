// Stand-in for com.sensetime.senseid.sdk.ocr.common.util.FileUtil (SenseTime SenseID OCR SDK): copies an
// asset to a file (the model and licence files the libraries read).
package com.sensetime.senseid.sdk.ocr.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean copyAssetsToFile(Context context, String assetName, String targetPath) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
