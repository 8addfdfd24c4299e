/*
 * Requests a read-state sync for a list of message ids. On success the returned read info goes to
 * the chat handler before the caller's callback; on failure the server's reason is passed on with
 * code 203028.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.SyncReadRequest;

import java.util.List;

/**
 * 同步消息已读状态的请求
 */

public class SyncReadMsgReq extends SyncReadRequest
{
    private ResultCallback<Void> callback;

    protected SyncReadMsgReq(long userId, List<Long> logIds, ResultCallback<Void> callback)
    {
        super(userId, logIds);
        this.callback = callback;
    }

    @Override
    protected void onSuccess(List<IMsgReadInfo.ReadInfo> list)
    {
        // The handler call comes first, so it has finished before the caller hears of success.
        ServiceRouter.getHandler(IChatMsgHandler.class).onReadSync(list);
        callback.onSuccess(null);
    }

    @Override
    protected void onFailed(String reason)
    {
        callback.onFailed(203028, reason);
    }
}
