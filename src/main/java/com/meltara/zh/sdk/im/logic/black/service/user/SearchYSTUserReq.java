/*
 * Request that searches users by key and search type on behalf of userId, then hands the found
 * ZHUser list to the callback unchanged.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.request.SearchUsersRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

/**
 * 搜索用户
 */
class SearchYSTUserReq extends SearchUsersRequest {

	private ResultCallback<List<ZHUser>> mCallback;

	SearchYSTUserReq( long userId, String searchKey, int searchType,ResultCallback<List<ZHUser>> callback) {
		super(userId, searchKey, searchType);
		mCallback = callback;
	}

	
	@Override
	protected void onGetCardFailed(byte errorCode) {
		// Every failure maps to the same code 205001 and message, whatever errorCode was; the
		// error byte reaches neither the log nor the callback.
		ZLog.D("SearchYSTUserReq get card failed userId = " + userId);
		mCallback.onFailed(205001, "Refresh UserInfo Failed");
	}

	@Override
	protected void onGetCardOk(List<ZHUser> users) {
		mCallback.onSuccess(users);
	}



}
