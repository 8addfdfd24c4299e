/*
 * Pairs request meta with a data part describing the client for a config request: a config hash,
 * published version, jailbreak flag, OS version, device model, a second session ID, a rand value
 * and a small-photo hash. Every value is a plain string, and the accessors store and return each
 * one unchanged, so the format of flags and versions is left to whoever fills the bean.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class ConfigRequestBean implements Serializable{
	private static final long serialVersionUID = -4925334411070601666L;
	
	private ConfigRequestDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public ConfigRequestDataBean getData() {
		return data;
	}

	public void setData(ConfigRequestDataBean data) {
		this.data = data;
	}
	/**
	 * Inner, not static, so construction goes through an outer instance such as request.new
	 * ConfigRequestDataBean(); its serialVersionUID is fixed separately from the outer class's.
	 */
	public class ConfigRequestDataBean implements Serializable{
		
		private static final long serialVersionUID = -3183244571440173266L;
		private String configHash;
		private String pubVersion;
		/**
		 * Kept as a String, not a boolean, and this class puts no restriction on its text.
		 */
		private String jailBroken;
		private String osVersion;
		private String deviceModel;
		private String sessionID2;
		private String rand;
		private String smallPhotoHash;
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getConfigHash() {
			return configHash;
		}
		public void setConfigHash(String configHash) {
			this.configHash = configHash;
		}
		public String getPubVersion() {
			return pubVersion;
		}
		public void setPubVersion(String pubVersion) {
			this.pubVersion = pubVersion;
		}
		public String getJailBroken() {
			return jailBroken;
		}
		public void setJailBroken(String jailBroken) {
			this.jailBroken = jailBroken;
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
		public String getSessionID2() {
			return sessionID2;
		}
		public void setSessionID2(String sessionID2) {
			this.sessionID2 = sessionID2;
		}
		public String getSmallPhotoHash() {
			return smallPhotoHash;
		}
		public void setSmallPhotoHash(String smallPhotoHash) {
			this.smallPhotoHash = smallPhotoHash;
		}
		
		
	}
}
