/*
 * Defines the image-loading API. A manager starts a request from a URL, a resource id, a Uri or a
 * file path. The returned ImgLoadReq is configured through chained calls and finished by loading
 * into a view or a listener, or by fetching the cached file.
 */
package com.meltara.zh.yst.common.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltara.zh.sdk.baselib.magi.task.ICancelable;

import java.io.File;

public interface ImgLoadManager {
	ImgLoadReq load(String url);

	ImgLoadReq load(int resID);

	ImgLoadReq load(Uri uri);

	ImgLoadReq loadFile(String path);

	void pauseLoadByTag(Object tag);

	void resumeLoadByTag(Object tag);


	interface ImgLoadReq {
		ImgLoadReq placeholder(int resId);

		ImgLoadReq tag(Object tag);

		ImgLoadReq resize(int width, int height);

		ImgLoadReq diskCacheStrategy(DiskCacheStrategy diskCacheStrategy);

		ImgLoadReq error(int resId);

		void fetchCallback(FileListener listener);

		File fetch();

		ImgLoadReq asBitmap();

		ImgLoadReq centerInside();

		ImgLoadReq centerCrop();

		ImgLoadReq rotate(float rotateRotationAngle);

		ImgLoadReq fit();

		ICancelable into(ImageView view);

		ICancelable into(ImageView view, LoadCallback callback);

		@Deprecated
		ICancelable into(LoadListener listener);
	}

	/**
	 * Receives the result of fetchCallback, with the downloaded source file on success.
	 */
	public interface FileListener {
		void onSuccess(File file);

		void onFail();
	}

	interface LoadCallback{
		void onSuccess();

		void onError();
	}

	interface LoadListener {
		void onFailed();

		void onSuccess(Bitmap bitmap);
	}
}
