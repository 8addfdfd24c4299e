/*
 * Sends a user-name change and, once the server accepts it, mirrors the new name into the
 * logged-in user's nickname locally. On success it reads the login user from SystemService and
 * sets its nickname when the sent name is non-empty and differs. It then saves through
 * UserService, publishes via GodsEye, and calls back with null. On failure it passes the server
 * message on with code 205033.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import android.text.TextUtils;

import app.request.UpdateUserNameRequest;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 更新用户名
 */

public class UpdateNickNameReq extends UpdateUserNameRequest {
	private ResultCallback<Void> callback;

	/**
	 * Accepts a raw ResultCallback, which is assigned to the typed field without a check.
	 */
	protected UpdateNickNameReq(long uid, String nickName, ResultCallback callback) {
		super(uid, nickName);
		this.callback = callback;
	}

	@Override
	public void onUserNameUpdateOK() {
		// 更新本地昵称
		SystemService systemService = ImClient.lookupService(SystemService.class);
		Result loginUser = systemService.getLoginZHUser();
		if(loginUser.isSuc()){
			ZHUser userInfo = (ZHUser) loginUser.result();
			//修改
			boolean isUpdated = false;
			// name is the value sent to the server, held by the base request; an empty or
			// unchanged name skips the save and the publish.
			if (!TextUtils.isEmpty(name)
					&& !name.equals(userInfo.getNickName())) {
				userInfo.setNickName(name);
				isUpdated = true;
			}

			if (isUpdated) {
				UserService userService = ImClient.lookupService(UserService.class);
				userService.updateZHUser(userInfo);
				GodsEye.global().publish(GodsEye.possessOn(userInfo));
			}

			// Success is reported only inside the login check, so the callback is not called when
			// the login user cannot be read.
			if (callback != null) {
				callback.onSuccess(null);
			}
		}
	}

	@Override
	public void onUserNameUpdateFailed(String errMsg) {
		if (callback != null) {
			callback.onFailed(205033, errMsg);
		}
	}
}
