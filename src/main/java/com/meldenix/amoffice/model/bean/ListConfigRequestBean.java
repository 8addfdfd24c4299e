/*
 * Request made of meta and a data part holding a rand value and a config hash, both strings kept
 * as given.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class ListConfigRequestBean implements Serializable{
	private static final long serialVersionUID = -6784619684864572703L;
	
	private ListConfigRequestDataBean data;
	private RequestMetaBean meta;

	public RequestMetaBean getMeta() {
		return meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public ListConfigRequestDataBean getData() {
		return data;
	}

	public void setData(ListConfigRequestDataBean data) {
		this.data = data;
	}
	/**
	 * Inner class, so it must be created from an outer request, e.g. request.new
	 * ListConfigRequestDataBean(); its serialVersionUID is fixed independently of the outer one.
	 */
	public class ListConfigRequestDataBean implements Serializable{
		
		private static final long serialVersionUID = 5745377844704665715L;
		private String rand;
		private String configHash;
		public String getRand() {
			return rand;
		}
		public void setRand(String rand) {
			this.rand = rand;
		}
		public String getConfigHash() {
			return configHash;
		}
		public void setConfigHash(String configHash) {
			this.configHash = configHash;
		}		
	}
}
