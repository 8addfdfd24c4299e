/*
 * Relays a group-info lookup to the callback and forwards a non-null group on success. On failure
 * only the first error code is checked: 1 gives code 203057, and any other value gives 203058.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;
import com.meltara.zh.sdk.im.protocol.group.GroupInfoRequest;

class GroupInfoReq extends GroupInfoRequest {

    private ResultCallback<QRGroup> callback;

    GroupInfoReq(long loginUserId, long groupId, ResultCallback<QRGroup> callback) {
        super(loginUserId, groupId);
        this.callback = callback;
    }

    @Override
    public void onGetGroupInfoOk(QRGroup group) {
        // A null group is not forwarded, so the callback receives nothing in that case.
        if (group != null) {
            callback.onSuccess(group);
        }
    }

    @Override
    protected void onGetGroupInfoFailed(byte errorCode1, long errorCode2, String errorMsg) {
        if (errorCode1 == 1) {
            callback.onFailed(203057, "\u8be5\u7fa4\u5df2\u4e0d\u5b58\u5728");
        } else{
            callback.onFailed(203058, "\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }
}
