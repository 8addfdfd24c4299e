/*
 * Result of creating a group: the new group plus one outcome for each member operation.
 */
package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.im.api.group.model.IGroup;

import java.util.List;

/**
 * <p>
 * 创建群组结果
 */
public interface CreateGroupResult {

    IGroup getGroup();

    List<MemberOpResult> getMembersResult();

}
