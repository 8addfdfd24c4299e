/*
 * One entry of a followed-list change event, pairing the change kind with the public account it
 * concerns.
 */
package com.meltara.zh.sdk.im.api.publicplatform;

import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

public interface PublicChangeResult {
    PublicChangeType getType();
    IPublic getPublic();
}
