/*
 * Success response whose Data field holds a list of UsersBean entries for the contacts queried.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 查询指定联系人信息
 * 
 *
 */
public class OwnUserBean extends BaseSuccessBean {

	private List<UsersBean> Data;

	public List<UsersBean> getData() {
		return Data;
	}

	public void setData(List<UsersBean> data) {
		Data = data;
	}

}
