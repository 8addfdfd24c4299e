/*
 * Request combining meta with a data part that holds a rand value, a system ID, and version and
 * device details, all strings. The accessors copy values in and out unchanged, so any formatting
 * of versions or models is fixed by whoever sets them.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class LogForSsoLoginRequestBean implements Serializable{
	private static final long serialVersionUID = -5179903529397761386L;
	
	private LogForSsoLoginRequestDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public LogForSsoLoginRequestDataBean getData() {
		return data;
	}

	public void setData(LogForSsoLoginRequestDataBean data) {
		this.data = data;
	}

	/**
	 * Inner class, so instances come from an outer request, e.g. request.new
	 * LogForSsoLoginRequestDataBean(). Unlike the config request data, it carries a system ID and
	 * no hashes, jailbreak flag or session ID.
	 */
	public class LogForSsoLoginRequestDataBean implements Serializable{
		private static final long serialVersionUID = 6078669107188501657L;
		private String rand;
		private String sysID;
		private String pubVersion;//版本号
		private String osVersion;//系统版本
		private String deviceModel;//设备型号
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getSysID() {
			return sysID;
		}
		public void setSysID(String sysID) {
			this.sysID = sysID;
		}
		
		public String getPubVersion() {
			return pubVersion;
		}
		public void setPubVersion(String pubVersion) {
			this.pubVersion = pubVersion;
		}
		public String getOsVersion() {
			return osVersion;
		}
		public void setOsVersion(String osVersion) {
			this.osVersion = osVersion;
		}
		public String getDeviceModel() {
			return deviceModel;
		}
		public void setDeviceModel(String deviceModel) {
			this.deviceModel = deviceModel;
		}		
	}
}
