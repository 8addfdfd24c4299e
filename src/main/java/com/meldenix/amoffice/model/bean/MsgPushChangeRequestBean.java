/*
 * Request pairing meta with a data part that carries a system ID, a push switch value and a rand
 * value, all strings. The switch is text, not a boolean, so this class accepts any value for it.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class MsgPushChangeRequestBean implements Serializable {
	private MsgPushChangeRequestDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public MsgPushChangeRequestDataBean getData() {
		return data;
	}

	public void setData(MsgPushChangeRequestDataBean data) {
		this.data = data;
	}
	
	/**
	 * Inner class, so it is created from an outer request, e.g. request.new
	 * MsgPushChangeRequestDataBean().
	 */
	public class MsgPushChangeRequestDataBean implements Serializable {
		private String sysID;
		private String pushSwitch;
		private String rand;
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getSysID() {
			return sysID;
		}
		public void setSysID(String sysID) {
			this.sysID = sysID;
		}
		
		public String getPushSwitch() {
			return pushSwitch;
		}
		public void setPushSwitch(String pushSwitch) {
			this.pushSwitch = pushSwitch;
		}		
	}

}
