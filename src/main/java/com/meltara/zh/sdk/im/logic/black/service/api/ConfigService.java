/*
 * Address lookups come wrapped in ZHResult, and the SDK version comes back as a plain String.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;

/**
 * 配置信息相关
 */
public interface ConfigService {

    ZHResult<String> getACPAddr();

    String getSDKVersion();

    ZHResult<String> getConfigAddr();

    ZHResult<String> getCMPAddr();
}
