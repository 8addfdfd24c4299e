/*
 * One keyword hit produced by YstUser.getSearchUser. It copies the user's department path, name,
 * open id and user id, takes whichever number matched as its phone, and keeps a reference to the
 * source user in origUser.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

public class YstSearchUser implements Serializable {

	public String departPath;

	public String name;

	public String openId;

	public YstUser origUser; //本次搜索对应的用户

	/**
	 * Holds the particular number that matched the search, which may be the mobile, ipTel or
	 * ipTelExt of the source user.
	 */
	public String phone;

	/**
	 * getSearchUser fills this with the source user's userId.
	 */
	public String ystId;

	public String getDepartPath() {
		return departPath;
	}

	public String getName() {
		return name;
	}

	public String getOpenId() {
		return openId;
	}

	public YstUser getOrigUser() {
		return origUser;
	}

	public String getPhone() {
		return phone;
	}

	public String getYstId() {
		return ystId;
	}

	public YstSearchUser setDepartPath(String departPath) {
		this.departPath = departPath;
		return this;
	}

	public YstSearchUser setName(String name) {
		this.name = name;
		return this;
	}

	public YstSearchUser setOpenId(String openId) {
		this.openId = openId;
		return this;
	}

	/**
	 * getSearchUser passes the YstUser it was called on, so the hit and the user share that
	 * object.
	 */
	public YstSearchUser setOrigUser(YstUser origUser) {
		this.origUser = origUser;
		return this;
	}

	public YstSearchUser setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public YstSearchUser setYstId(String ystId) {
		this.ystId = ystId;
		return this;
	}
}
