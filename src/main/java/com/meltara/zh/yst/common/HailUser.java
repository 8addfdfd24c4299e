/*
 * Holds one contact parsed from an address result: a hail number and user name fixed at
 * construction, plus an open number set later.
 */
package com.meltara.zh.yst.common;

public class HailUser {

	HailUser(long hailNo, String userName) {
		super();
		this.hailNo = hailNo;
		this.userName = userName;
	}

	public String getOpenNo() {
		return openNo;
	}
	public void setOpenNo(String openNo) {
		this.openNo = openNo;
	}
	private long hailNo;
	private String userName;
	private String openNo;
	public String getUserName() {
		return userName;
	}
}
