/*
 * Models the avatar upload reply, whose data part returns the server's digests of the small and
 * large images as plain strings with no checking here.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 上传头像（小）
 */
public class SetHeadPhotoResponseBean extends BaseResponseBean<SetHeadPhotoResponseBean.SetHeadPhotoResponseDataBean>{
	/**
	 * 设置服务器小图摘要信息返回值对象
	 */
	public class SetHeadPhotoResponseDataBean extends BaseResponseDataBean{
		/**
		 * 更新服务器小图摘要信息
		 */
		private String smallPhotoHash;

		/**
		 * 更新服务器大图摘要信息
		 */
		private String bigPhotoHash;

		public String getSmallPhotoHash() {
			return smallPhotoHash;
		}

		public void setSmallPhotoHash(String smallPhotoHash) {
			this.smallPhotoHash = smallPhotoHash;
		}

		public String getBigPhotoHash() {
			return bigPhotoHash;
		}

		public void setBigPhotoHash(String bigPhotoHash) {
			this.bigPhotoHash = bigPhotoHash;
		}
	}
}
