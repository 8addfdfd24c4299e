/*
 * Success response whose Data field carries the list of OrgBean entries returned.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 机构信息界面
 * 
 *
 */
public class QueryOrgInfoBean extends BaseSuccessBean {

	private List<OrgBean> Data;

	public List<OrgBean> getData() {
		return Data;
	}

	public void setData(List<OrgBean> data) {
		Data = data;
	}

}
