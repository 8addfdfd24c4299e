/*
 * Builds the avatar upload request: the shared meta part plus a data part with a random value and
 * both the large and the small image, so one request can carry both sizes. The data part is a
 * non-static inner class, so it is created through an instance of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 上传头像（小）
 */
public class SetHeadPhotoRequestBean implements Serializable{

	private static final long serialVersionUID = -3912553430774253435L;

	private RequestMetaBean meta;

	private SetHeadPhotoRequestDataBean data;

	public RequestMetaBean getMeta() {
		return this.meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public SetHeadPhotoRequestDataBean getData() {
		return this.data;
	}

	public void setData(SetHeadPhotoRequestDataBean data) {
		this.data = data;
	}

	public class SetHeadPhotoRequestDataBean implements Serializable{

		private static final long serialVersionUID = -1753258870728150060L;

		/**
		 * 随机数
		 */
		private String rand;
		
		/**
		 * 大图图片数据
		 */
		private String bigPhotoData;
		
		/**
		 * 小图图片数据
		 */
		private String smallPhotoData;
		

		public String getRand() {
			return rand;
		}

		public void setRand(String rand) {
			this.rand = rand;
		}
		
		/**
		 * Image data are held as strings, so binary images must be turned into text before being
		 * set.
		 */
		public String getBigPhotoData() {
			return bigPhotoData;
		}
		
		public void setBigPhotoData(String bigPhotoData) {
			this.bigPhotoData = bigPhotoData;
		}

		public String getSmallPhotoData() {
			return smallPhotoData;
		}

		public void setSmallPhotoData(String smallPhotoData) {
			this.smallPhotoData = smallPhotoData;
		}
	}
}
