/*
 * Success response whose Data field holds the VacationInfoBean entries of a leave status query.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 假期审批状态界面
 * 
 *
 */
public class QryVacationStatusBean extends BaseSuccessBean {

	private List<VacationInfoBean> Data;

	public List<VacationInfoBean> getData() {
		return Data;
	}

	public void setData(List<VacationInfoBean> data) {
		Data = data;
	}

}
