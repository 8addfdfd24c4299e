/*
 * Request that sends a uid and mode to the base status setter and maps the outcome onto the
 * callback. Success is reported with null, and failure as code 205037 with a fixed message.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.request.SetUserStatusRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class AutoReplySetReq extends SetUserStatusRequest {

	private ResultCallback<Void> mCallback;

	AutoReplySetReq(long uid, int mode, ResultCallback<Void> callback) {
		super(uid, mode);
		mCallback = callback;
	}

	@Override
	protected void onSetOk() {
		mCallback.onSuccess(null);
	}

	@Override
	protected void onSetFailed() {
		mCallback.onFailed(205037, "设置失败");
	}
}
