/*
 * Builds the request for an SSO token: the shared meta part plus a data part with a random value
 * and the app ID. The data part is a non-static inner class, so it is created through an instance
 * of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 获取SSO Token 请求对象
 * 
 *
 */
public class SSOLoginRequestBean2 implements Serializable{

	private static final long serialVersionUID = 1L;

	private RequestMetaBean meta;

	private SSOLoginRequestDataBean2 data;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public SSOLoginRequestDataBean2 getData() {
		return data;
	}

	public void setData(SSOLoginRequestDataBean2 data) {
		this.data = data;
	}

	public class SSOLoginRequestDataBean2 implements Serializable{

		private static final long serialVersionUID = 1L;

		private String rand;

		private String appID;

		public String getRand() {
			return rand;
		}

		public void setRand(String rand) {
			this.rand = rand;
		}

		public String getAppID() {
			return appID;
		}

		public void setAppID(String appID) {
			this.appID = appID;
		}

	}
}
