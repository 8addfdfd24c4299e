package com.meltara.zh.sdk.pub;

import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.pub.api.PubFeatureService;

/**
 * Feature settings from the setting module (ZhInnerConfig ZH_CONFIG_SETTING).
 */
public class SettingManagerImpl implements PubFeatureService {

    @Override
    public String getValue(String key) {
        if (key == null) {
            return "";
        }
        return ZhInnerConfig.get(ContextUtil.getAppContext(), ZhInnerConfig.Module.ZH_CONFIG_SETTING).getString(key, "");
    }
}
