/*
 * Response whose payload adds a small-photo hash and photo data, both strings, to
 * BaseResponseDataBean; the payload class is inner, so each payload belongs to an enclosing
 * response instance.
 */
package com.meldenix.amoffice.model.bean;

public class GetSmallHeadPhotoResponseBean extends BaseResponseBean<GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean>{
	public class GetSmallHeadPhotoResponseDataBean extends BaseResponseDataBean{
		private String smallPhotoHash;
		private String smallPhotoData;
		public String getSmallPhotoHash() {
			return smallPhotoHash;
		}
		public void setSmallPhotoHash(String smallPhotoHash) {
			this.smallPhotoHash = smallPhotoHash;
		}
		public String getSmallPhotoData() {
			return smallPhotoData;
		}
		public void setSmallPhotoData(String smallPhotoData) {
			this.smallPhotoData = smallPhotoData;
		}
		
	}
}
