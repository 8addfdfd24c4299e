/*
 * One synchronous lookup of a locally held IPublic record by numeric id, wrapped in a Result.
 */
package com.meltara.zh.sdk.im.api.ext_cmb;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

public interface CMBManager {
    Result<IPublic> getLocalPublicInfo(long id);
}
