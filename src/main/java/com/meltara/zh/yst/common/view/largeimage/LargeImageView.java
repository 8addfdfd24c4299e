package com.meltara.zh.yst.common.view.largeimage;

/**
 * Large-image view family; the previews only use its size callback.
 */
public class LargeImageView {

    /** Told the image size once the header has been read, before any block is drawn. */
    public interface OnImageSizeParsedListener {
        void onImageSizeParsed(int width, int height);
    }
}
