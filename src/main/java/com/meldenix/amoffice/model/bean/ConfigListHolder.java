/*
 * Keeps one process-wide holder of two lists of ConfigDataBean, primary and secondary, which
 * callers read, replace or turn into id lists. getInstance creates the holder on its first call
 * with two empty lists. The setters swap the whole list reference. The id getters rebuild their
 * lists from the current lists on every call, so they reflect later setter calls.
 */
package com.meldenix.amoffice.model.bean;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigListHolder {

	private static ConfigListHolder instance = null;
	private List<ConfigDataBean> primaryConfigs = null;
	private List<ConfigDataBean> secondaryConfigs = null;

	private ConfigListHolder() {
		primaryConfigs = new ArrayList<ConfigDataBean>();
		secondaryConfigs = new ArrayList<ConfigDataBean>();
	}

	/**
	 * Created lazily on the first call; later calls return the same object, so every caller shares
	 * its lists.
	 */
	public static ConfigListHolder getInstance() {
		if (instance == null) {
			instance = new ConfigListHolder();
		}
		return instance;
	}

	/**
	 * 返回主要应用列表
	 * 
	 * @return
	 */
	public List<ConfigDataBean> getPrimaryConfigs() {
		// Returns the held list itself, so changes made through it change the holder's state.
		return primaryConfigs;
	}

	/**
	 * 返回辅助应用列表
	 * 
	 * @return
	 */
	public List<ConfigDataBean> getSecondaryConfigs() {
		return secondaryConfigs;
	}

	/**
	 * 设置主要的应用列表
	 * 
	 * @param primaryConfigs
	 */
	public void setPrimaryConfigs(List<ConfigDataBean> primaryConfigs) {
		// Stores the given reference as it is; if it is null, getPrimaryIds returns an empty list.
		this.primaryConfigs = primaryConfigs;
	}

	/**
	 * 设置辅助的应用列表
	 * 
	 * @param secondaryConfigs
	 */
	public void setSecondaryConfigs(List<ConfigDataBean> secondaryConfigs) {
		this.secondaryConfigs = secondaryConfigs;
	}

	/**
	 * 实时返回主要应用ID列表
	 * 
	 * @return
	 */
	public List<String> getPrimaryIds() {
		List<String> primaryIds = new ArrayList<String>();
		// A null or empty list gives a fresh empty list, never null; three configs give three ids
		// in the same order.
		if (primaryConfigs == null || primaryConfigs.size() <= 0) {
			return primaryIds;
		}

		for (int i = 0; i < primaryConfigs.size(); i++) {
			primaryIds.add(primaryConfigs.get(i).getId());
		}

		return primaryIds;
	}

	/**
	 * 实时返回辅助应用ID列表
	 * 
	 * @return
	 */
	public List<String> getSecondaryIds() {
		List<String> secondaryIds = new ArrayList<String>();
		if (secondaryConfigs == null || secondaryConfigs.size() <= 0) {
			return secondaryIds;
		}

		for (int i = 0; i < secondaryConfigs.size(); i++) {
			secondaryIds.add(secondaryConfigs.get(i).getId());
		}

		return secondaryIds;
	}
}
