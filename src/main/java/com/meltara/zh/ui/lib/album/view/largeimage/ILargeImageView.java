/*
 * Contract for a view that shows an image given as a resource id, bitmap, drawable or region
 * decoder factory. It reports loading through a BlockImageLoader listener, exposes the image's
 * size, gets and sets a scale, and tells whether the image has loaded.
 */
package com.meltara.zh.ui.lib.album.view.largeimage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.meltara.zh.ui.lib.album.view.largeimage.factory.BitmapDecoderFactory;

public interface ILargeImageView {
    void setImage(@DrawableRes int resId);

    void setImage(Bitmap bitmap);

    void setImage(BitmapDecoderFactory decoderFactory);

    void setImage(BitmapDecoderFactory decoderFactory, Drawable src);

    void setImageDrawable(Drawable src);

    void setImage(Drawable src);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener);

    int getImageWidth();

    int getImageHeight();

    float getScale();

    void setScale(float scale);


    /**
     * 图片是否已经加载完成
     */
    boolean hasLoad();
}
