/*
 * Batch user lookup result: users found plus the ids that failed.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

public interface UserInfoReqResult {
    List<String> failedIds();

    List<ZHUser> getUsers();
}
