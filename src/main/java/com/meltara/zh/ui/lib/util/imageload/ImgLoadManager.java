/*
 * Defines the image loading contract. A manager starts a request from a URL, drawable resource,
 * Uri or file path, and the request is configured through chained calls. A terminal call then
 * displays into an ImageView, reports through a callback, or yields a downloaded file. Three small
 * listener interfaces carry the results: a bitmap, a file, or plain success and failure.
 */
package com.meltara.zh.ui.lib.util.imageload;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltara.zh.sdk.baselib.magi.task.ICancelable;

import java.io.File;

/**
 * 图片加载控制
 */
public interface ImgLoadManager {

    ImgLoadReq load(String imgUrl);

    ImgLoadReq load(@DrawableRes int resource);

    ImgLoadReq load(Uri uri);

    ImgLoadReq loadFile(String fileUrl);

    void pauseLoadByTag(Object tag);

    void resumeLoadByTag(Object tag);

    interface LoadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    interface FileListener {
        void onSuccess(File file);

        void onFail();
    }

    interface LoadCallback {
        void onSuccess();

        void onError();
    }

    interface ImgLoadReq {
        ImgLoadReq placeholder(int placeholder);

        ImgLoadReq error(int error);

        void fetchCallback(FileListener fileListener);

        /**
         * In the Glide implementation this blocks until the source is downloaded and returns null
         * when no file is available.
         */
        File fetch();


        ImgLoadReq tag(Object tag);

        ImgLoadReq resize(int width, int height);

        ImgLoadReq diskCacheStrategy(DiskCacheStrategy diskCacheStrategy);

        ImgLoadReq asBitmap();

        ImgLoadReq centerCrop();

        ImgLoadReq centerInside();

        /**
         * 类似ImageView的fitCenter
         */
        ImgLoadReq fit();

        ImgLoadReq rotate(float degree);

        ICancelable into(ImageView imageView);

        ICancelable into(ImageView imageView, LoadCallback loadCallback);

        @Deprecated
        ICancelable into(LoadListener listener);

    }
}
