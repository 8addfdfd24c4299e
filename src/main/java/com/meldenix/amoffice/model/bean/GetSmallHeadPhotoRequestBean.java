/*
 * Request for a user's small head photo: meta plus a data part with a rand value, a small-photo
 * hash and the user ID, all strings stored and returned unchanged. It has the same shape as the
 * large-photo request and differs only in which hash it carries.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class GetSmallHeadPhotoRequestBean implements Serializable{
	
	private static final long serialVersionUID = -4726566909682205061L;
	private RequestMetaBean meta;
	private GetSmallHeadPhotoRequestDataBean data;
	
	
	public RequestMetaBean getMeta() {
		return meta;
	}
	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}
	public GetSmallHeadPhotoRequestDataBean getData() {
		return data;
	}
	public void setData(GetSmallHeadPhotoRequestDataBean data) {
		this.data = data;
	}
	
	/**
	 * Inner class, so instances need an outer request, e.g. request.new
	 * GetSmallHeadPhotoRequestDataBean().
	 */
	public class GetSmallHeadPhotoRequestDataBean implements Serializable{
		private static final long serialVersionUID = 8457995186125455777L;
		private String rand;
		private String smallPhotoHash;
		private String ystID;
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getSmallPhotoHash() {
			return smallPhotoHash;
		}
		public void setSmallPhotoHash(String smallPhotoHash) {
			this.smallPhotoHash = smallPhotoHash;
		}
		public String getYstID() {
			return ystID;
		}
		public void setYstID(String ystID) {
			this.ystID = ystID;
		}
		
	}

}
