/*
 * Fetches a single user's card, returned here as a full ZHUser, and merges it into the local
 * record before answering the callback. It first fires an avatar update with the card's avatar id
 * and URL, then loads the local user for searchUserId. When a local user exists, it copies
 * department, gender, mobile, office phone, email and external system id if they are set and
 * differ, and fills the name only when the local one is empty. It saves on any change and returns
 * the local object. With no local user, it stores the card only if the card carries a name. A
 * GodsEye publish follows any write, and failures map to 205001.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import android.text.TextUtils;

import app.request.GetUserCardRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.constant.GenderType;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 获取云视通个人名片
 */
class TakeYSTCardReq extends GetUserCardRequest {

	private ResultCallback<ZHUser> mCallback;

	TakeYSTCardReq(long userId, long searchUserId, ResultCallback<ZHUser> callback) {
		super(userId, searchUserId);
		this.mCallback = callback;
	}


	@Override
	protected void onGetCardFailed(byte errorCode) {
		ZLog.D("TakeYSTCardReq get card failed userId = " + userId);
		mCallback.onFailed(205001, "Refresh UserInfo Failed");
	}

	@Override
	protected void onGetCardOk(long version, boolean deleted, ZHUser remoteUser) {
		// Logs searchUserId, the user being fetched, rather than the requesting userId.
		ZLog.D("TakeYSTCardReq get card ok userId = " + searchUserId + ",avatarId = " + remoteUser.getAvatarId());
		//更新头像
		ImClient.lookupService(AvatarService.class).fireAvatarUpdate(remoteUser.getId(), remoteUser.getAvatarId(), remoteUser.getAvatarUrl());

		//获取数据
		String nickName = remoteUser.getName();
		String user_Email = remoteUser.getEmail();
		String phoneNumber = remoteUser.getOfficeTel();
		String mobileNumber = remoteUser.getMobileNumber();
		GenderType sexType = remoteUser.getGender();
		String office = remoteUser.getDepartment();
		String cmuid = remoteUser.getExtSysId();

		UserService us = ImClient.lookupService(UserService.class);
		ZHUser localUser = null;
		// Queries by searchUserId, the card's subject, not by the requesting userId.
		ZHResult<ZHUser> result = us.queryZHUserById(searchUserId);
		if(result.isSuc()){
			localUser = result.result();
		}

		boolean isUpdated = false;
		if(localUser != null){
			isUpdated = false;
			// The name is only filled in, never overwritten; a local name "A" stays even if the
			// card says "B".
			if(TextUtils.isEmpty(localUser.getName()) && !TextUtils.isEmpty(nickName)){
				//用户名修改
				localUser.setName(nickName);
				isUpdated =true;
			}
			if(!TextUtils.isEmpty(office) && !office.equals(localUser.getDepartment())){
				localUser.setDepartment(office);
				isUpdated =true;
			}
			// A null or UNKNOWN gender never replaces the stored one; a known gender is stored
			// through getValue().
			if(sexType != null && !sexType.equals(GenderType.UNKNOWN) && !sexType.equals(localUser.getGender())){
				localUser.setGender(sexType.getValue());
				isUpdated =true;
			}
			if(!TextUtils.isEmpty(mobileNumber) && !mobileNumber.equals(localUser.getMobileNumber())){
				localUser.setMobileNumber(mobileNumber);
				isUpdated =true;
			}
			if(!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(localUser.getOfficeTel())){
				localUser.setOfficeTel(phoneNumber);
				isUpdated =true;
			}
			if(!TextUtils.isEmpty(user_Email) && !user_Email.equals(localUser.getEmail())){
				localUser.setEmail(user_Email);
				isUpdated =true;
			}
			if(!TextUtils.isEmpty(cmuid) && !cmuid.equals(localUser.getExtSysId())){
				localUser.setExtSysId(cmuid);
				isUpdated =true;
			}
			if(isUpdated){
				us.updateZHUser(localUser);
			}
			// The callback receives the merged local object, not the card.
			remoteUser = localUser;
		}else{
			// A card without a name is neither stored nor published, but it is still passed to the
			// callback.
			if(!TextUtils.isEmpty(nickName)){
				isUpdated = true;
				us.insertOrReplaceZHUser(remoteUser);
			}
		}
		if (isUpdated) {
			GodsEye.global().publish(GodsEye.possessOn(remoteUser));
		}
		mCallback.onSuccess(remoteUser);
	}
}
