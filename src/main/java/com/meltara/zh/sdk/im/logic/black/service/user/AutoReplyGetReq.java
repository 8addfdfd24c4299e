/*
 * Request that reads a user's status by uid and passes the returned mode straight to the callback,
 * or reports code 205036 with a fixed message on failure.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.request.GetUserStatusRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 描述：获取自动回复开关状态
 */
class AutoReplyGetReq extends GetUserStatusRequest {

	/**
	 * Mode values the callback may receive; onGetOk forwards the mode without checking it against
	 * these.
	 */
	public static final int AutoReplyOFF = 0;
	public static final int AutoReplyON = 1;

	private ResultCallback<Integer> mCallback;

	AutoReplyGetReq(long uid, ResultCallback<Integer> callback) {
		super(uid);
		mCallback = callback;
	}


	@Override
	protected void onGetOk(int mode) {
		mCallback.onSuccess(mode);
	}

	@Override
	protected void onGetFailed() {
		mCallback.onFailed(205036, "获取数据失败");
	}

}
