/*
 * Fetches one user's card and reconciles it with the local user store before answering the
 * callback. On success it first fires an avatar update with the card's avatar id. If both nickname
 * and avatar id are empty, it returns a fresh ZHUser built from the card without touching the
 * store. Otherwise it loads the local user and either renames it when the card's nickname differs,
 * or inserts the card when no local user is found. The resulting user is published through GodsEye
 * after any write, and failures map to code 205001.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import android.text.TextUtils;

import app.request.GetCardRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 取个人名片
 */
class TakeCardReq extends GetCardRequest {
	private ResultCallback<ZHUser> mCallback;

	TakeCardReq(long selfUserId, long userId, ResultCallback<ZHUser> callback) {
		super(selfUserId, userId);
		this.mCallback = callback;
	}

	@Override
	protected void onGetCardOk(long version, boolean deleted, String nickName, String avatarId) {
		ZLog.D("CardWorker get card ok userId = " + userId + ",avatarId = " + avatarId);
		//更新头像
		ImClient.lookupService(AvatarService.class).fireAvatarUpdate(userId, avatarId, null);

		ZHUser remoteUser = new ZHUser(userId, nickName, avatarId);
		UserService us = ImClient.lookupService(UserService.class);
		ZHUser localUser = null;
		// An empty card has nothing to merge, so the remote object is returned as is; for example,
		// nickName "" and avatarId null both count as empty.
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(avatarId)) {
			//没数据
			localUser = remoteUser;
		} else {
			//有数据
			ZHResult<ZHUser> result = us.queryZHUserById(userId);
			if(result.isSuc()){
				localUser = result.result();
			}
			boolean isUpdated = false;
			// Only the nickname is merged into an existing user; the avatar id goes to the avatar
			// service above and is not set on the local user.
			if (localUser != null) {
				if (!TextUtils.isEmpty(nickName)
						&& !nickName.equals(localUser.getName())) {
					//昵称改变
					localUser.setName(nickName);
					isUpdated = true;
				}
				if (isUpdated)
					us.updateZHUser(localUser);
			}
			else if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(avatarId)) {
				localUser = remoteUser;
				isUpdated = false;
			}
			else{
				//本地没有该用户,保存名片数据
				us.insertOrReplaceZHUser(remoteUser);
				localUser = remoteUser;
				isUpdated = true;
			}
			// Publishes only after a store write, so an unchanged local user produces no event.
			if (isUpdated) {
				GodsEye.global().publish(GodsEye.possessOn(localUser));
			}
		}
		mCallback.onSuccess(localUser);
	}

	@Override
	protected void onGetCardFailed(byte errorCode) {
		ZLog.D("CardWorker get card failed userId = " + userId);
		mCallback.onFailed(205001, "Refresh UserInfo Failed");
	}
}
