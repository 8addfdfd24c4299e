/*
 * Carries the configuration reply as five independent segments, each a ConfigPart subclass with
 * its own retCode and configHash plus a typed configData payload. The desktop segments use
 * ConfigDeskDataBean, the banner uses a list of AidDataBean, and the hot and recommend segments
 * share Config with a list of ConfigDataBean. The retCode and retMsg inherited from
 * BaseResponseDataBean describe the whole call and are separate from each segment's own code.
 */
package com.meldenix.amoffice.model.bean;

import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;

/**
 * getLatestConfigV2 的应答数据：桌面（中/英）、Banner、头条、推荐各一段，各带 retCode 与 configHash
 */
public class ConfigResponseDataBeanV2 extends BaseResponseDataBean {

    /**
     * deskTopConfig and deskTopEnConfig share the ConfigDesk type yet carry separate retCode and
     * configHash values, so one can change while the other does not.
     */
    private ConfigDesk deskTopConfig;
    private ConfigDesk deskTopEnConfig;
    private ConfigBanner bannerConfig;
    /**
     * hotConfig and recommendConfig both use Config, so the same list handling serves either
     * segment.
     */
    private Config hotConfig;
    private Config recommendConfig;

    public ConfigDesk getDeskTopConfig() {
        return deskTopConfig;
    }

    public void setDeskTopConfig(ConfigDesk deskTopConfig) {
        this.deskTopConfig = deskTopConfig;
    }

    public ConfigDesk getDeskTopEnConfig() {
        return deskTopEnConfig;
    }

    public void setDeskTopEnConfig(ConfigDesk deskTopEnConfig) {
        this.deskTopEnConfig = deskTopEnConfig;
    }

    public ConfigBanner getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(ConfigBanner bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public Config getHotConfig() {
        return hotConfig;
    }

    public void setHotConfig(Config hotConfig) {
        this.hotConfig = hotConfig;
    }

    public Config getRecommendConfig() {
        return recommendConfig;
    }

    public void setRecommendConfig(Config recommendConfig) {
        this.recommendConfig = recommendConfig;
    }

    /**
     * 一段配置的公共部分：retCode（"0" 未变化，"1" 有更新）与 configHash
     */
    public static class ConfigPart {
        /**
         * These fields are not inherited from BaseResponseDataBean, so a segment's retCode never
         * mixes with the call-level one; both are compared as text.
         */
        private String retCode;
        private String configHash;

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public String getConfigHash() {
            return configHash;
        }

        public void setConfigHash(String configHash) {
            this.configHash = configHash;
        }
    }

    /**
     * 桌面配置
     */
    public static class ConfigDesk extends ConfigPart {
        /**
         * Null until set; ConfigDesk is static nested, so it is created without any enclosing
         * ConfigResponseDataBeanV2 instance.
         */
        private ConfigDeskDataBean configData;

        public ConfigDeskDataBean getConfigData() {
            return configData;
        }

        public void setConfigData(ConfigDeskDataBean configData) {
            this.configData = configData;
        }
    }

    /**
     * Banner（广告条）配置
     */
    public static class ConfigBanner extends ConfigPart {
        /**
         * Stays null unless set, so a missing banner list and an empty one are different cases for
         * the reader.
         */
        private List<AidDataBean> configData;

        public List<AidDataBean> getConfigData() {
            return configData;
        }

        public void setConfigData(List<AidDataBean> configData) {
            this.configData = configData;
        }
    }

    /**
     * 头条、推荐配置
     */
    public static class Config extends ConfigPart {
        /**
         * Same null-versus-empty rule as the banner list: null means no list was set.
         */
        private List<ConfigDataBean> configData;

        public List<ConfigDataBean> getConfigData() {
            return configData;
        }

        public void setConfigData(List<ConfigDataBean> configData) {
            this.configData = configData;
        }
    }
}
