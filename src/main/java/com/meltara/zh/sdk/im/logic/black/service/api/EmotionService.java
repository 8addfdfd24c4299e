/*
 * Converts a CharSequence into a CharSequence wrapped in a ZHResult.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;

/**
 * 表情相关
 */
public interface EmotionService {

    ZHResult<CharSequence> getTokenChar(CharSequence content);
}
