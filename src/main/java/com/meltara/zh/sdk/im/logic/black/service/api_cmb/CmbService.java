/*
 * One operation that passes a ZHEnvironment to the implementing service and returns a ZHResult
 * with no payload.
 */
package com.meltara.zh.sdk.im.logic.black.service.api_cmb;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.api.ZHResult;

public interface CmbService {

    ZHResult<Void> setEnvironment(ZHEnvironment environment);
}
