/*
 * Outcome of a member operation for one user: a result code and the user.
 */
package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.im.api.user.model.IUser;

/**
 * <p>
 * 群成员操作结果
 * 涉及到的操作：创建群聊、邀请加入群聊、
 */
public interface MemberOpResult {

    int getCode();

    IUser getUser();
}
