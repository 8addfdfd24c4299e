/*
 * Response payload describing an app version: build and published version, change log, app URL and
 * minimum OS version, all strings on top of BaseResponseDataBean. Nothing here parses or compares
 * the version strings.
 */
package com.meldenix.amoffice.model.bean;

public class MoVersionResponseDataBean extends BaseResponseDataBean{
	private String buildVersion;
	private String changeLog;
	private String appUrl;
	private String pubVersion;
	private String minOSVersion;
	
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
