/*
 * Request made of meta and a data part carrying only a rand value; the data part is an inner
 * class, so it is created from an outer request, e.g. request.new MsgPushSettingRequestDataBean().
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class MsgPushSettingRequestBean implements Serializable{
	private static final long serialVersionUID = -6784619684864572703L;
	
	private MsgPushSettingRequestDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public MsgPushSettingRequestDataBean getData() {
		return data;
	}

	public void setData(MsgPushSettingRequestDataBean data) {
		this.data = data;
	}
	public class MsgPushSettingRequestDataBean implements Serializable{
		
		private static final long serialVersionUID = 5745377844704665715L;
		private String rand;
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		
	}
}
