/*
 * Fixed-value AvatarLoaderDelegate that returns the ImageView and default resource given to its
 * constructor.
 */
package com.meltara.zh.yst.common.avatar;

import android.widget.ImageView;

/**
 *  AvatarDelegate 简单适配器。
 *  对于相关调用者无需预见实现所有接口
 */
@Deprecated
public class SimpleAvatarDelegate implements AvatarLoaderDelegate {
    private ImageView mImageView = null;
    /**
     * Zero makes AvatarBinder.bind choose a default from the id kind instead.
     */
    private int mDefaultResId;

    public SimpleAvatarDelegate(ImageView imageView, int defaultId) {
        mImageView = imageView;
        mDefaultResId = defaultId;
    }

    @Override
    public ImageView getTarget() {
        return mImageView;
    }

    @Override
    public int defaultRes() {
        return mDefaultResId;
    }
}
