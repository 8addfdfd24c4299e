/*
 * Builds the request for a pushed image by its ID, pairing the shared meta part with a data part
 * that carries only imgId. The data part is a non-static inner class, so it is created through an
 * instance of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * SGP推送图片请求对象：根据图片ID请求图片
 * 
 *
 */
public class PushImgRequestBean implements Serializable {
	private static final long serialVersionUID = -426618048299285894L;
	private RequestMetaBean meta;
	private PushImgRequestDataBean data;

	public RequestMetaBean getMeta() {
		return this.meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public PushImgRequestDataBean getData() {
		return this.data;
	}

	public void setData(PushImgRequestDataBean data) {
		this.data = data;
	}

	public class PushImgRequestDataBean implements Serializable {

		private static final long serialVersionUID = 4493117011594511791L;

		/**
		 * imgId 图片ID(MD5)
		 */
		private String imgId;

		public String getImgId() {
			return imgId;
		}

		public void setImgId(String imgId) {
			this.imgId = imgId;
		}
	}
}
