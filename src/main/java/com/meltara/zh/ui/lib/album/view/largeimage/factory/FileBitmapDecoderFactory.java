/*
 * Supplies region decoders and header sizes for one image file path.
 */
package com.meltara.zh.ui.lib.album.view.largeimage.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

/**
 * Region decoder factory for an image file on disk.
 */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
    private final String path;

    public FileBitmapDecoderFactory(String filePath) {
        this.path = filePath;
    }

    public FileBitmapDecoderFactory(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        // Opens a new decoder on every call, so each caller owns the decoder it gets. Fails with
        // IOException if the file cannot be read as an image.
        return BitmapRegionDecoder.newInstance(path, false);
    }

    /** Returns {width, height} read from the file header without decoding pixels. */
    @Override
    public int[] getImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeFile returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public String getFilePath() {
        return path;
    }
}
