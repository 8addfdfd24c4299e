package com.meltara.zh.yst.common.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {

    int[] getImageInfo();

    String getFilePath();

    /**
     * Opening the source can throw IOException, which callers must handle.
     */
    BitmapRegionDecoder made() throws IOException;
}
