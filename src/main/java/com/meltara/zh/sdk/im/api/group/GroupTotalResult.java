/*
 * Bundles a group with its member users, as returned by the total-info fetch and refresh calls.
 */
package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.List;

/**
 * <p>
 * 获取群和成员信息
 */
public interface GroupTotalResult {

    IGroup getGroup();

    List<IUser> getMembers();

}
