/*
 * Pairs a GroupChangeType with the group it applies to, for group list change events.
 */
package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.model.IGroup;

/**
 * <p>
 * 群变化时候的结果
 */
public interface GroupChangeResult {

    GroupChangeType getType();

    IGroup getGroup();

}
