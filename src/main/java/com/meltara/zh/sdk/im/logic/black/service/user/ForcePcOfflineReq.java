/*
 * Request that passes peerId and uid to the base user-type setter and maps its outcome onto the
 * callback, reporting success with null or failure as code 205016.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.request.SetUserTypeRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 *  强制pc端下线
 */
public class ForcePcOfflineReq extends SetUserTypeRequest {


	private ResultCallback<Void> mCallback;

	/**
	 * Package-private, so only code in this package creates it.
	 */
	ForcePcOfflineReq(long peerId, long uid, ResultCallback<Void> callback) {
		super(peerId, uid);
		mCallback = callback;
	}

	@Override
	public void onSuccess() {
		mCallback.onSuccess(null);
	}

	@Override
	public void onFailed() {
		mCallback.onFailed(205016, "force pc offline fail");
	}
}
