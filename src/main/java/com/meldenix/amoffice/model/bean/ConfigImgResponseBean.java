/*
 * Response type whose payload adds a system ID, a picture ID and picture data, all strings, to the
 * fields inherited from BaseResponseDataBean.
 */
package com.meldenix.amoffice.model.bean;

public class ConfigImgResponseBean extends BaseResponseBean<ConfigImgResponseBean.ConfigImgResponseDataBean>{
	
	/**
	 * Being an inner class, each payload instance is tied to an enclosing ConfigImgResponseBean.
	 */
	public class ConfigImgResponseDataBean extends BaseResponseDataBean{
		
		private String sysID;
		private String picID;
		private String picData;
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
		public String getPicData() {
			return picData;
		}
		public void setPicData(String picData) {
			this.picData = picData;
		}
		
	}
}
