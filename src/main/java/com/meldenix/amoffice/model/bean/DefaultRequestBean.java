/*
 * General request envelope pairing meta with a RequestCommonDataBean, for calls that need no data
 * class of their own; both parts are stored and returned as given.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class DefaultRequestBean implements Serializable{
	private static final long serialVersionUID = -4925334411070601666L;
	
	private RequestCommonDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public RequestCommonDataBean getData() {
		return data;
	}

	public void setData(RequestCommonDataBean data) {
		this.data = data;
	}

}
