/*
 * Config request whose data part holds five separate Config slots for the desktop, banner,
 * recommend, hot and English desktop sections, each wrapping a single config hash. A caller builds
 * one Config per slot, sets its hash, places it in the data part, and attaches that data part
 * together with meta to the outer request. Any slot left unset stays null.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class ConfigRequestBeanV2 implements Serializable{
	private static final long serialVersionUID = -4925334411070601666L;
	
	private ConfigRequestDataBeanV2 data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public ConfigRequestDataBeanV2 getData() {
		return data;
	}

	public void setData(ConfigRequestDataBeanV2 data) {
		this.data = data;
	}
	
	/**
	 * Inner class, so each Config must be created from an outer request instance, e.g. request.new
	 * Config().
	 */
	public class Config implements Serializable{
		private static final long serialVersionUID = -1L;
		public String getConfigHash() {
			return configHash;
		}
		public void setConfigHash(String configHash) {
			this.configHash = configHash;
		}
		private String configHash;
	}
	
	public class ConfigRequestDataBeanV2 implements Serializable{
		private static final long serialVersionUID = -1L;
		/**
		 * Getters return the stored Config itself, so changing its hash afterwards also changes
		 * this request.
		 */
		public Config getDeskTopConfig() {
			return deskTopConfig;
		}
		public void setDeskTopConfig(Config deskTopConfig) {
			this.deskTopConfig = deskTopConfig;
		}
		public Config getBannerConfig() {
			return bannerConfig;
		}
		public void setBannerConfig(Config bannerConfig) {
			this.bannerConfig = bannerConfig;
		}
		public Config getRecommendConfig() {
			return recommendConfig;
		}
		public void setRecommendConfig(Config recommendConfig) {
			this.recommendConfig = recommendConfig;
		}
		public Config getHotConfig() {
			return hotConfig;
		}
		public void setHotConfig(Config hotConfig) {
			this.hotConfig = hotConfig;
		}
		public Config getDeskTopEnConfig() {
			return deskTopEnConfig;
		}
		public void setDeskTopEnConfig(Config deskTopEnConfig) {
			this.deskTopEnConfig = deskTopEnConfig;
		}
		private Config deskTopConfig;
		private Config bannerConfig;
		private Config recommendConfig;
		private Config hotConfig;
		private Config deskTopEnConfig;
	}
}
