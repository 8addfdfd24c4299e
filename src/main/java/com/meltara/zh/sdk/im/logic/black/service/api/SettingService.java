package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;

/**
 * 公共设置内容查询
 */
public interface SettingService {

    /**
     * getComSet
     *
     * @param module
     * @param key
     * @return
     */
    ZHResult<String> getComSet(ImComSet.ComModule module, String key);

    /**
     * getUserSet
     *
     * @param module
     * @param key
     * @return
     */
    ZHResult<String> getUserSet(ImUserSet.Module module, String key);
}
