/*
 * Builds the request that asks about a card recognition task by its task ID, wrapped with the
 * shared meta part, with rand and prcCode sent alongside. The data part is a non-static inner
 * class, so it is created through an instance of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别查询请求对象
 *
 */
public class OcrQryRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private RequestMetaBean meta;
	private OcrQryRequestDataBean data;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public OcrQryRequestDataBean getData() {
		return data;
	}

	public void setData(OcrQryRequestDataBean data) {
		this.data = data;
	}

	/**
	 * Unlike the feedback request's data part, it carries no edited card data.
	 */
	public class OcrQryRequestDataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 随机数
		 */
		private String rand;
		/**
		 * 预留字段
		 */
		private String prcCode;
		/**
		 * 名片识别任务ID
		 */
		private String taskID;

		public String getRand() {
			return rand;
		}

		public void setRand(String rand) {
			this.rand = rand;
		}

		public String getPrcCode() {
			return prcCode;
		}

		public void setPrcCode(String prcCode) {
			this.prcCode = prcCode;
		}

		public String getTaskID() {
			return taskID;
		}

		public void setTaskID(String taskID) {
			this.taskID = taskID;
		}
	}
}
