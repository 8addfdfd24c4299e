/*
 * Models the reply to a query of per-source push notification switches: the response wraps a data
 * part whose list holds one entry per source system ID with this user's switch value. Both nested
 * types are non-static inner classes, so each instance is tied to an enclosing response object.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * SGP查询通知类型开关状态
 */
public class MsgPushSettingResponseBean extends BaseResponseBean<MsgPushSettingResponseBean.MsgPushSettingResponseDataBean>{

	/**
	 * 响应消息
	 */
	public class MsgPushSettingResponseDataBean extends BaseResponseDataBean{

		/**
		 * 消息通知开关状态集合
		 */
		private List<MsgPushSettingBean> msgPushSettingDatas;

		public List<MsgPushSettingBean> getMsgPushSettingDatas() {
			return msgPushSettingDatas;
		}

		/**
		 * Replaces the list that getMsgPushSettingDatas returns, keeping the given reference
		 * without copying it.
		 */
		public void setMsgPushStatusBeans(List<MsgPushSettingBean> msgPushSettingDatas) {
			this.msgPushSettingDatas = msgPushSettingDatas;
		}
	}

	/**
	 * 消息通知开关状态
	 */
	public class MsgPushSettingBean implements Serializable {

		/**
		 * 推送消息来源系统ID
		 */
		private String sysID	;

		/**
		 * 当前用户对sysID的推送服务开关
		 */
		private String pushSwitch	;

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
