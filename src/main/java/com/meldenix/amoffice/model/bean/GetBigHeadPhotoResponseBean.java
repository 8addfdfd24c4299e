/*
 * Response payload carrying both a large and a small head photo, each as a hash string next to its
 * data string, on top of BaseResponseDataBean's fields. Each hash and its data are independent
 * fields, so nothing here keeps a hash matching its data. The payload class is inner, so each
 * payload is tied to an enclosing response instance.
 */
package com.meldenix.amoffice.model.bean;

public class GetBigHeadPhotoResponseBean extends BaseResponseBean<GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean>{
	
	public class GetBigHeadPhotoResponseDataBean extends BaseResponseDataBean{
		private String bigPhotoHash;
		private String bigPhotoData;
		private String smallPhotoHash;
		private String smallPhotoData;
		public String getBigPhotoHash() {
			return bigPhotoHash;
		}
		public void setBigPhotoHash(String bigPhotoHash) {
			this.bigPhotoHash = bigPhotoHash;
		}
		public String getBigPhotoData() {
			return bigPhotoData;
		}
		public void setBigPhotoData(String bigPhotoData) {
			this.bigPhotoData = bigPhotoData;
		}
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
