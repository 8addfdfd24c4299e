/*
 * Carries five ConfigDataBean lists, configData, fixedConfigData, quickConfigData,
 * stableConfigData and topConfigData, as one Serializable object. Each setter stores the given
 * list itself and each getter returns it, so the lists are shared with callers rather than copied.
 * Any list left unset stays null.
 */
package com.meldenix.amoffice.model.bean;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.io.Serializable;
import java.util.List;

public class ConfigDeskDataBean implements Serializable {

    private static final long serialVersionUID = -6892887603257148100L;
    /**
     * 应用列表
     */
    private List<ConfigDataBean> configData;
    private List<ConfigDataBean> fixedConfigData;
    private List<ConfigDataBean> quickConfigData;
    private List<ConfigDataBean> stableConfigData;
    /**
     * topConfigData has no counterpart among the lists in BindDeviceResponseDataBeanV2, which
     * holds only the other four.
     */
    private List<ConfigDataBean> topConfigData;

    public List<ConfigDataBean> getConfigData() {
        return configData;
    }

    public void setConfigData(List<ConfigDataBean> configData) {
        this.configData = configData;
    }

    public List<ConfigDataBean> getFixedConfigData() {
        return fixedConfigData;
    }

    public void setFixedConfigData(List<ConfigDataBean> fixedConfigData) {
        this.fixedConfigData = fixedConfigData;
    }

    public List<ConfigDataBean> getQuickConfigData() {
        return quickConfigData;
    }

    public void setQuickConfigData(List<ConfigDataBean> quickConfigData) {
        this.quickConfigData = quickConfigData;
    }

    public List<ConfigDataBean> getStableConfigData() {
        return stableConfigData;
    }

    public void setStableConfigData(List<ConfigDataBean> stableConfigData) {
        this.stableConfigData = stableConfigData;
    }

    public List<ConfigDataBean> getTopConfigData() {
        return topConfigData;
    }

    public void setTopConfigData(List<ConfigDataBean> topConfigData) {
        this.topConfigData = topConfigData;
    }

}
