/*
 * Request for a user's large head photo: meta plus a data part holding a rand value, the user's ID
 * and a large-photo hash. All three are strings passed through unchanged, and the class neither
 * computes nor checks the hash.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class GetBigHeadPhotoRequestBean implements Serializable{
	private static final long serialVersionUID = -1926247253118690666L;
	private RequestMetaBean meta;
	private GetBigHeadPhotoRequestDataBean data;
	
	public RequestMetaBean getMeta() {
		return meta;
	}
	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}
	public GetBigHeadPhotoRequestDataBean getData() {
		return data;
	}
	public void setData(GetBigHeadPhotoRequestDataBean data) {
		this.data = data;
	}
	
	/**
	 * Inner class, so create it through an outer instance, e.g. request.new
	 * GetBigHeadPhotoRequestDataBean().
	 */
	public class GetBigHeadPhotoRequestDataBean implements Serializable{
		private static final long serialVersionUID = 1860016897894725994L;
		private String rand;
		private String bigPhotoHash;
		private String ystID;
		
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getBigPhotoHash() {
			return bigPhotoHash;
		}
		public void setBigPhotoHash(String bigPhotoHash) {
			this.bigPhotoHash = bigPhotoHash;
		}
		public String getYstID() {
			return ystID;
		}
		public void setYstID(String ystID) {
			this.ystID = ystID;
		}
		
	}
}
