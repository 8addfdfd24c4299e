/*
 * Fetches several users' cards at once and merges each returned card into the local user store
 * before reporting. For a non-empty card map, it loads all matching local users in one
 * getUserMapByIds call and fires one avatar update per card. It then either copies changed,
 * non-empty fields onto the existing local user and updates it, or inserts the card as a new user.
 * A GodsEye publish follows only a successful write. The callback then receives a CardResult with
 * the failed ids and the remote cards, or the base request's failure code and message.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.request.GetContactsRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 同时获取多个用户名片
 *
 */
public class TakeManyCardReq extends GetContactsRequest {

	/**
	 * May be null; both outcome paths check it before calling.
	 */
	ResultCallback<UserInfoReqResult> callback;

	protected TakeManyCardReq(long self, List<String> userIds,
	                          ResultCallback<UserInfoReqResult> callback) {
		super(self, userIds);
		this.callback = callback;
	}

	@Override
	protected void onGetCardsOk(List<String> failedUserIds, Map<Long, ZHUser> cards) {
		// A null or empty map skips the store entirely but still reports a CardResult carrying the
		// failed ids.
		if (cards != null && cards.size() > 0) {
			UserService us = ImClient.lookupService(UserService.class);
			AvatarService avatarService = ImClient.lookupService(AvatarService.class);
			// One batch lookup replaces a query per card; if it fails, each card is treated as
			// missing locally and goes through insertOrReplaceZHUser.
			ZHResult<Map<Long,ZHUser>> result = us.getUserMapByIds(cards.keySet());
			for (ZHUser remoteUser : cards.values()) {
				//更新头像
				avatarService.fireAvatarUpdate(remoteUser.getId(),
						remoteUser.getAvatarId(), remoteUser.getAvatarUrl());
				ZHUser localUser = null;
				if(result.isSuc())
				{
					// Looked up by the card's own id; a card with no local match yields null and
					// takes the insert branch.
					localUser = result.result().get(remoteUser.getId());
				}

				if (localUser != null) {
					boolean isRUserUpdated = false;//remoteUser是否有更新
					// Each field is copied only when the remote value is non-empty and differs, so
					// an empty remote field never clears a stored one; for example, remote name ""
					// against local "A" keeps "A".
					if (!TextUtils.isEmpty(remoteUser.getName())
							&& !remoteUser.getName().equals(localUser.getName())) {
						localUser.setName(remoteUser.getName());
						isRUserUpdated = true;
					}
					if (!TextUtils.isEmpty(remoteUser.getNickName())
							&& !remoteUser.getNickName().equals(localUser.getNickName())) {
						localUser.setNickName(remoteUser.getNickName());
						isRUserUpdated = true;
					}
					if (!TextUtils.isEmpty(remoteUser.getOpenId())
							&& !remoteUser.getOpenId().equals(localUser.getOpenId())) {
						localUser.setOpenId(remoteUser.getOpenId());
						isRUserUpdated = true;
					}

					if (!TextUtils.isEmpty(remoteUser.getDetailUrl())
							&& !remoteUser.getDetailUrl().equals(localUser.getDetailUrl())) {
						localUser.setDetailUrl(remoteUser.getDetailUrl());
						isRUserUpdated = true;
					}

					if (!TextUtils.isEmpty(remoteUser.getAvatarId())
							&& !remoteUser.getAvatarId().equals(localUser.getAvatarId())) {
						localUser.setAvatarId(remoteUser.getAvatarId());
						isRUserUpdated = true;
					}
					if (!TextUtils.isEmpty(remoteUser.getAvatarHash())
							&& !remoteUser.getAvatarHash().equals(localUser.getAvatarHash())) {
						localUser.setAvatarHash(remoteUser.getAvatarHash());
						isRUserUpdated = true;
					}
					if (!TextUtils.isEmpty(remoteUser.getAvatarUrl())
							&& !remoteUser.getAvatarUrl().equals(localUser.getAvatarUrl())) {
						localUser.setAvatarUrl(remoteUser.getAvatarUrl());
						isRUserUpdated = true;
					}


					// A remote version of 0 or below is ignored; any other differing value
					// replaces the local one, including a lower one.
					if (remoteUser.getVersion() > 0
							&& remoteUser.getVersion() != localUser.getVersion()) {
						localUser.setVersion(remoteUser.getVersion());
						isRUserUpdated = true;
					}

					// 仅在本地更新成功后广播
					if (isRUserUpdated && us.updateZHUser(localUser).isSuc()) {
						GodsEye.global().publish(GodsEye.possessOn(localUser));
					}
				}
				else if (us.insertOrReplaceZHUser(remoteUser).isSuc()) {
					GodsEye.global().publish(GodsEye.possessOn(remoteUser));
				}

			}
		}

		// Reports the remote card objects as received, not the merged local users.
		CardResult result = new CardResult();
		// Stores the caller's list by reference, and it may be null.
		result.setIds(failedUserIds);
		if(cards!= null){
			result.setUsers(cards.values());
		}
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	@Override
	protected void onGetCardsFailed(int errorCode , String errMsg) {
		if (callback!=null) {
			callback.onFailed(errorCode, errMsg);
		}
	}

	/**
	 * 返回结果
	 *
	 */

	private static class CardResult implements Parcelable, UserInfoReqResult {

		/**
		 * Both lists start empty, so a result with no cards still returns an empty user list.
		 */
		List<ZHUser> users = new ArrayList<>();
		List<String> failedIds = new ArrayList<>();

		CardResult() {

		}

		/**
		 * Appends to the existing list; a null or empty collection leaves it unchanged.
		 */
		private void setUsers(Collection<ZHUser> users) {
			if (users != null && !users.isEmpty())
				this.users.addAll(users);
		}

		private void setIds(List<String> failedIds) {
			this.failedIds = failedIds;
		}

		@Override
		public List<ZHUser> getUsers() {
			return users;
		}

		@Override
		public List<String> failedIds() {
			return failedIds;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// failedIds is written before users, and readFromParcel must read them in that same
			// order.
			dest.writeList(failedIds);
			dest.writeList(users);
		}

		public void readFromParcel(Parcel source) {
			// The class loaders let the parcel rebuild String and ZHUser list items.
			failedIds = source.readArrayList(String.class.getClassLoader());
			users = source.readArrayList(ZHUser.class.getClassLoader());
		}

		/**
		 * Builds an empty result and fills it through readFromParcel, so the parcel layout lives
		 * in one place.
		 */
		public static final Creator<CardResult> CREATOR = new Creator<CardResult>() {
			@Override
			public CardResult createFromParcel(Parcel source) {
				CardResult result = new CardResult();
				result.readFromParcel(source);
				return result;
			}

			@Override
			public CardResult[] newArray(int size) {
				return new CardResult[size];
			}
		};
	}//end of CardResult
}
