/*
 * Relays the fetch of a group's pending-application list to the callback. Failures are reported
 * under code 203088, with the server's message appended to the text.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;
import com.meltara.zh.sdk.im.protocol.group.GroupApplyListRequest;

import java.util.List;

public class GroupApplyListReq extends GroupApplyListRequest {

    ResultCallback<List<ZHGroupApply>> callback;

    protected GroupApplyListReq(long gid, long userId, ResultCallback<List<ZHGroupApply>> callback) {
         super(gid, userId);
        this.callback = callback;
    }

    @Override
    protected void onFetchGroupApplyListFailed(String errorMessage) {
        callback.onFailed(203088, "\u83b7\u53d6\u5f85\u5ba1\u6279\u5217\u8868\u5931\u8d25" + errorMessage);
    }

    @Override
    protected void onFetchGroupApplyListOk(List<ZHGroupApply> result) {
        // Only a non-null list is forwarded; for null, neither callback method is called.
        if (result != null) {
            callback.onSuccess(result);
        }
    }
}
