/*
 * Read-only view of a create-group outcome, giving the users that could not be added and the
 * created group.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

public interface CreateGroupReqResult {
    public List<ZHUser> getFailedUser() ;

    public ZHGroup getGroup();
}
