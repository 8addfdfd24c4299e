/*
 * Groups a display name, a list of users and a list of configs under an int code that is fixed at
 * construction and has no setter.
 */
package com.meldenix.amoffice.model.bean;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;

public class UserListBean {
	private String name;// 显示名称
	private List<UsersBean> users;
	private List<ConfigDataBean> configs;
	private int code;

	public UserListBean(int code) {
		this.code = code;

	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * users and configs can be set but have no getter in this class.
	 */
	public void setUsers(List<UsersBean> users) {
		this.users = users;
	}

	public void setConfigs(List<ConfigDataBean> configs) {
		this.configs = configs;
	}

}
