/*
 * Types BaseResponseBean with its own inner data class for the version-check response. That class
 * adds build and public version strings, a change log, a minimum OS version and a download URL to
 * BaseResponseDataBean. Because the data class is a non-static inner class, each instance needs an
 * enclosing VersionResponseBean.
 */
package com.meldenix.amoffice.model.bean;

public class VersionResponseBean extends BaseResponseBean<VersionResponseBean.VersionResponseDataBean> {

	/**
	 * @ClassName: VersionResponseDataBean
	 */
	public class VersionResponseDataBean extends BaseResponseDataBean {
		/**
		 *内测版版本号
		 */
		private String buildVersion;
		/**
		 *正式版版本号
		 */
		private String pubVersion;
		/**
		 *版本说明
		 */
		private String changeLog;
		/**
		 *最小操作系统版本号
		 */
		private String minOSVersion;
		/**
		 *下载链接地址
		 */
		private String appUrl;

		/**
		 * The getters return values as stored; nothing here parses or compares the version
		 * strings.
		 */
		public String getBuildVersion() {
			return buildVersion;
		}

		public void setBuildVersion(String buildVersion) {
			this.buildVersion = buildVersion;
		}

		public String getPubVersion() {
			return pubVersion;
		}

		public void setPubVersion(String pubVersion) {
			this.pubVersion = pubVersion;
		}

		public String getChangeLog() {
			return changeLog;
		}

		public void setChangeLog(String changeLog) {
			this.changeLog = changeLog;
		}

		public String getAppUrl() {
			return appUrl;
		}

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		public String getMinOSVersion() {
			return minOSVersion;
		}

		public void setMinOSVersion(String minOSVersion) {
			this.minOSVersion = minOSVersion;
		}
	}
}
