/*
 * Models the reply to a session refresh: the data part carries the login time, the session expiry,
 * the new session ID and a signature over that ID. The data part is a non-static inner class tied
 * to an enclosing response object.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 获取数字签名
 * 
 *
 */
public class RefreshSessionIdResponseBean extends BaseResponseBean<RefreshSessionIdResponseBean.RefreshSessionIdResponseDateBean>{

	/**
	 * 响应的正文内容
	 */
	public class RefreshSessionIdResponseDateBean extends BaseResponseDataBean{
		/**
		 * 本次登录时间
		 */
		private String loginTime;
		
		/**
		 * 会话信息过期时间
		 */
		private String sessionExpire;
		
		/**
		 * 会话信息ID
		 */
		private String sessionID;
		
		/**
		 * SessionID数字证书数字签名
		 */
		private String sessionIDSM;

		public String getLoginTime() {
			return loginTime;
		}

		public void setLoginTime(String loginTime) {
			this.loginTime = loginTime;
		}

		/**
		 * loginTime and sessionExpire are kept as strings and nothing here parses them, so callers
		 * do any time comparison.
		 */
		public String getSessionExpire() {
			return sessionExpire;
		}

		public void setSessionExpire(String sessionExpire) {
			this.sessionExpire = sessionExpire;
		}

		public String getSessionID() {
			return sessionID;
		}

		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}

		public String getSessionIDSM() {
			return sessionIDSM;
		}

		public void setSessionIDSM(String sessionIDSM) {
			this.sessionIDSM = sessionIDSM;
		}
	}

}
