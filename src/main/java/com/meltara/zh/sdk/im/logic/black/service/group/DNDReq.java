/*
 * Handles the server's reply to a group message-setting update. On failure it reports code 203029.
 * On success it first writes the new setting type into the local group store, then republishes the
 * stored group and completes the callback. If the server accepted the change but the local write
 * failed, the group id is logged and the caller is told it failed.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.protocol.group.UpdateGroupSetProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

class DNDReq extends UpdateGroupSetProtocol {

    /**
     * Receives one result for each server reply handled.
     */
    ResultCallback<Void> callback;

    DNDReq(long gid, int type, ResultCallback<Void> callback) {
        super(gid, type);
        this.callback = callback;
    }

    @Override
    public void onUpdateGroupSetFailed() {
        callback.onFailed(203029, "\u8bbe\u7f6e\u7fa4\u6d88\u606f\u5931\u8d25");
    }

    @Override
    public void onUpdateGroupSetOk() {

        // groupId and type come from the protocol base class, which the constructor fills through
        // its super call.
        Result result = ImClient.lookupService(GroupService.class).updateMsgSetType(groupId,type);
        if(result.isSuc()){
            //发送更新事件
            ZHResult<ZHGroup> zhGroup = ImClient.lookupService(GroupService.class).queryGroupById(groupId);
            if(zhGroup.isSuc()){
                ZHGroup group = zhGroup.result();
                GodsEye.global().publish(GodsEye.possessOn(group));
            }
            callback.onSuccess(null);
        }else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_DND_SET)
                    .content("\u7fa4\u6d88\u606f\u8bbe\u7f6e\u8bf7\u6c42\u6210\u529f\uff0cDB\u5931\u8d25=" + groupId));
            callback.onFailed(203029, "\u8bbe\u7f6e\u7fa4\u6d88\u606f\u5931\u8d25");
        }

    }
}
