/*
 * Response payload holding a config hash, a last-update time as a long and a list of
 * ChkSysDataBean entries, on top of BaseResponseDataBean.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

public class ListConfigResponseBean extends BaseResponseBean<ListConfigResponseBean.ListConfigResponseDataBean>{
	
	public class ListConfigResponseDataBean extends BaseResponseDataBean{
		private String configHash;
		/**
		 * A primitive long, so it reads 0 when never set rather than null.
		 */
		private long lastUpdateTime;
		private List<ChkSysDataBean> configList;
		public String getConfigHash() {
			return configHash;
		}
		public void setConfigHash(String configHash) {
			this.configHash = configHash;
		}
		public long getLastUpdateTime() {
			return lastUpdateTime;
		}
		public void setLastUpdateTime(long lastUpdateTime) {
			this.lastUpdateTime = lastUpdateTime;
		}
		public List<ChkSysDataBean> getConfigList() {
			return configList;
		}
		public void setConfigList(List<ChkSysDataBean> configList) {
			this.configList = configList;
		}
		
	}

}
