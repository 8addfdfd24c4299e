/*
 * Forms the body of a version-upgrade request as a meta part and a data part, both Serializable.
 * The data part holds build and public version strings, a channel id and a random code.
 * VersionRequestDataBean is a non-static inner class, so an instance can only be created through
 * an existing VersionRequestBean, for example as request.new VersionRequestDataBean().
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * @ClassName: VersionRequestBean
 * @Description: 版本升级请求类
 */
public class VersionRequestBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 68030680390363919L;
	/**
	 * meta
	 */
	private RequestMetaBean meta;
	/**
	 * data
	 */
	private VersionRequestDataBean data;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public VersionRequestDataBean getData() {
		return data;
	}

	public void setData(VersionRequestDataBean data) {
		this.data = data;
	}

	/**
	 * @ClassName: VersionRequestDataBean
	 * @Description: data数据bean
	 */
	public class VersionRequestDataBean implements Serializable {
		private static final long serialVersionUID = 2957954879651269680L;
		/**
		 * 客户端应用版本号
		 */
		private String buildVersion;
		/**
		 * 客户端主版本号
		 */
		private String pubVersion;
		/**
		 * 渠道ID
		 */
		private String pathID;
		/**
		 * 随机码
		 */
		private String rand;

		/**
		 * All four fields are plain strings with no checks; any field that is not set stays null.
		 */
		public String getRand() {
			return rand;
		}

		public void setRand(String rand) {
			this.rand = rand;
		}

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

		public String getPathID() {
			return pathID;
		}

		public void setPathID(String pathID) {
			this.pathID = pathID;
		}
	}
}
