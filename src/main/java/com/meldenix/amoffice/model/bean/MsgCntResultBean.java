/*
 * Result for one system, holding a return code and message plus a data part with a message count
 * and a time as strings. The data part also carries two more fields, a UI-refresh flag and an int
 * count, which are set separately from the string count.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class MsgCntResultBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sysId;
	private String retCode;
	private String retMsg;
	private MsgCntDataBean data;
	
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	public MsgCntDataBean getData() {
		return data;
	}
	public void setData(MsgCntDataBean data) {
		this.data = data;
	}
	
	/**
	 * Inner class, created through an outer result instance such as result.new MsgCntDataBean().
	 */
	public class MsgCntDataBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private String sysid;
		private String msgCount;
		private String time;
		
		private boolean uiNeedUpate = false;//标记，ui是否需要刷新
		/**
		 * Never derived from msgCount in this class; it changes only through setiMsgCnt and stays
		 * 0 until that is called.
		 */
		private int iMsgCnt;
		public String getSysid() {
			return sysid;
		}
		public void setSysid(String sysid) {
			this.sysid = sysid;
		}
		public String getMsgCount() {
			return msgCount;
		}
		public void setMsgCount(String msgCount) {
			this.msgCount = msgCount;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public boolean isUiNeedUpate() {
			return uiNeedUpate;
		}
		public void setUiNeedUpate(boolean uiNeedUpate) {
			this.uiNeedUpate = uiNeedUpate;
		}
		public int getiMsgCnt() {
			return iMsgCnt;
		}
		public void setiMsgCnt(int iMsgCnt) {
			this.iMsgCnt = iMsgCnt;
		}
		
		
	}
	
}
