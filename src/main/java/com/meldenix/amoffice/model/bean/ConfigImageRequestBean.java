/*
 * Holds a request made of a meta part and a data part, where the data part carries a rand value, a
 * system ID and a picture ID as plain strings; nothing here validates or derives them.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class ConfigImageRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private RequestMetaBean meta;
	private ConfigImageDataBean data;
	
	public RequestMetaBean getMeta() {
		return meta;
	}
	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}
	public ConfigImageDataBean getData() {
		return data;
	}
	public void setData(ConfigImageDataBean data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so an instance needs an enclosing request, e.g. request.new
	 * ConfigImageDataBean(), and keeps a reference to it.
	 */
	public class ConfigImageDataBean implements Serializable{
		private static final long serialVersionUID = 1L;		
		private String rand;
		private String sysID;
		private String picID;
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
		public String getPicID() {
			return picID;
		}
		public void setPicID(String picID) {
			this.picID = picID;
		}
		
	}
}
