/*
 * One member change: the kind of change and the affected user's id.
 */
package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;

/**
 * <p>
 * 监听群成员变化结果
 */
public interface MemberChangeResult {

    MemberChangeType type();

    long getUserId();
}
