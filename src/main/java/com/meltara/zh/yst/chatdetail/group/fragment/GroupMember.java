/*
 * Holds a member id plus, when built from a user, that user; members built from an id alone have
 * no user and an empty display name.
 */
package com.meltara.zh.yst.chatdetail.group.fragment;

import com.meltara.zh.sdk.im.api.user.model.IUser;

public class GroupMember {
	private long memberId = -1;
	private IUser user = null;
	
	GroupMember(long mId) {
		memberId = mId;
	}
	
	public GroupMember(IUser user) {
		this.user = user;
		memberId = user.getId();
	}
	
	public long getMemberId() {
		return memberId;
	}
	
	public IUser getUser() {
		return user;
	}
	
	public String getDisplayName() {
		return user == null ? "" : user.getName() ;
	}
}
