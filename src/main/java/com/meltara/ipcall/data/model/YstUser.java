/*
 * A serializable directory user with phone fields, a group path, a SIP account and ids.
 * getDisplayPathName shortens the path for display, and getSearchUser turns keyword matches on the
 * mobile, ipTel and ipTelExt numbers into YstSearchUser hits. hasSipLandline reads the ipPhone
 * flag. The derived getters are excluded from fastjson output.
 */
package com.meltara.ipcall.data.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YstUser implements Serializable {

	public long id;

	public String ipPhone;
	public String ipTel;
	public String ipTelExt;
	public String mobile;
	/**
	 * Still set and returned by its accessors, but marked deprecated.
	 */
	@Deprecated
	public String mobileAttr;
	public String openId;
	public String pathName; //群组路径

	public String sipAccount;
	public String userId;
	public String userName;

	@JSONField(serialize = false)
	public String getDisplayPathName() {
		// Stays empty when pathName is null or empty.
		String pathDisplay = "";
		if (!TextUtils.isEmpty(pathName)) {
			String[] paths = pathName.split("/");
			// Keeps only the last two segments. For example, "A/B/C" gives "B/C", while "A" has
			// one segment and is returned whole. Trailing empty segments are dropped by split, so
			// "A/B/" gives "A/B".
			if (paths.length >= 2) {
				pathDisplay = paths[paths.length - 2] + "/" + paths[paths.length - 1];
			} else {
				pathDisplay = pathName;
			}
		}
		return pathDisplay;
	}

	public long getId() {
		return id;
	}

	public String getIpPhone() {
		return ipPhone;
	}

	public String getIpTel() {
		return ipTel;
	}

	public String getIpTelExt() {
		return ipTelExt;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileAttr() {
		return mobileAttr;
	}

	public String getOpenId() {
		return openId;
	}

	public String getPathName() {
		return pathName;
	}


	@JSONField(serialize = false)
	public List<YstSearchUser> getSearchUser(String keyword) {
		List<YstSearchUser> list = new ArrayList<>();
		if (!TextUtils.isEmpty(this.getMobile()) && this.getMobile().contains(keyword)) {
			YstSearchUser searchUser = new YstSearchUser();
			searchUser.setDepartPath(this.pathName);
			searchUser.setName(this.userName);
			searchUser.setPhone(this.mobile);
			searchUser.setYstId(this.userId);
			searchUser.setOpenId(this.openId);
			searchUser.setOrigUser(this);
			list.add(searchUser);
		}
		// Checked on its own rather than as an else branch, so a keyword found in several fields
		// adds one hit per field.
		if (!TextUtils.isEmpty(this.getIpTel()) && this.getIpTel().contains(keyword)) {
			YstSearchUser searchUser = new YstSearchUser();
			searchUser.setDepartPath(this.pathName);
			searchUser.setName(this.userName);
			searchUser.setPhone(this.ipTel);
			searchUser.setYstId(this.userId);
			searchUser.setOpenId(this.openId);
			searchUser.setOrigUser(this);
			list.add(searchUser);
		}

		// Same copy as the blocks above, except that phone takes the extension number.
		if (!TextUtils.isEmpty(this.getIpTelExt()) && this.getIpTelExt().contains(keyword)) {
			YstSearchUser searchUser = new YstSearchUser();
			searchUser.setDepartPath(this.pathName);
			searchUser.setName(this.userName);
			searchUser.setPhone(this.ipTelExt);
			searchUser.setYstId(this.userId);
			searchUser.setOpenId(this.openId);
			searchUser.setOrigUser(this);
			list.add(searchUser);
		}
		return list;
	}

	public String getSipAccount() {
		return sipAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	@JSONField(serialize = false)
	public boolean hasSipLandline() {
		// The flag counts as set for "Y" in either case (through toUpperCase), for "是" and for
		// "1". Any other text, or a null or empty value, gives false.
		return !TextUtils.isEmpty(ipPhone) && ("Y".equals(ipPhone.toUpperCase()) || "是".equals(ipPhone) || "1".equals(ipPhone));
	}

	public YstUser setId(long id) {
		this.id = id;
		return this;
	}

	public YstUser setIpPhone(String ipPhone) {
		this.ipPhone = ipPhone;
		return this;
	}

	public YstUser setIpTel(String ipTel) {
		this.ipTel = ipTel;
		return this;
	}

	public YstUser setIpTelExt(String ipTelExt) {
		this.ipTelExt = ipTelExt;
		return this;
	}

	public YstUser setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}

	public YstUser setMobileAttr(String mobileAttr) {
		this.mobileAttr = mobileAttr;
		return this;
	}

	public YstUser setOpenId(String openId) {
		this.openId = openId;
		return this;
	}

	public YstUser setPathName(String pathName) {
		this.pathName = pathName;
		return this;
	}

	public YstUser setSipAccount(String sipAccount) {
		this.sipAccount = sipAccount;
		return this;
	}

	public YstUser setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public YstUser setUserName(String userName) {
		this.userName = userName;
		return this;
	}

}
