/*
 * Holds one contact entry as seven Strings: name, SapID, EmailID, a timestamp, a verification
 * code, YstID and InuseID. Each has a getter and setter and is null until set. No accessor
 * validates or converts, and the timestamp is kept as text rather than as a numeric or date type.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 用户mobile门户联系人信息
 */
public class UserNameListBean implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps earlier serialized copies readable across compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1624592677743520311L;
	// "Name"
	private String name;
	// "SapID"
	private String sapID;
	// "EmailID"
	private String emailID;
	// "Timestamp"
	private String timestamp;
	// "VerifyCodeSM" 验证码
	private String verifyCodeSM;
	// "YstID"
	private String ystID;
	
	// "InuseID"
	private String inuseID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSapID() {
		return sapID;
	}

	public void setSapID(String sapID) {
		this.sapID = sapID;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVerifyCodeSM() {
		return verifyCodeSM;
	}

	public void setVerifyCodeSM(String verifyCodeSM) {
		this.verifyCodeSM = verifyCodeSM;
	}

	public String getYstID() {
		return ystID;
	}

	public void setYstID(String ystID) {
		this.ystID = ystID;
	}
	
	public String getInuseID() {
		return inuseID;
	}

	public void setInuseID(String inuseID) {
		this.inuseID = inuseID;
	}
}
