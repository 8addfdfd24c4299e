/*
 * Pages through stored history messages for one user, optionally with one peer, and reports the
 * last confirmed timestamp through a ResultCallback<Long>. start sends the first HistoryFetchTask,
 * and the results arrive through the overridden callbacks. Those callbacks pass session details to
 * the user or group handler and hand messages to MsgDispatcher. They then either request the next
 * page or finish. The index field carries the running count of new messages from one page to the
 * next.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import app.msg.sync.HistoryCallback;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IGroupHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IUserHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgDispatcher;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.GroupDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.UserDetail;

import java.util.List;

public class GetHistoryMsgReq extends HistoryCallback {
    private long userId;
    private long peerId;
    /**
     * Sent only with the first fetch; follow-up pages pass 0 instead.
     */
    private int count;
    private long earlyTime;
    /**
     * Running offset sent with every fetch, grown by countNew. For example, pages with 20 and then
     * 15 new messages make the second request carry 20 and the third 35.
     */
    private int index = 0;

    private ResultCallback<Long> callback;

    public GetHistoryMsgReq(long userId, long peerId, long earlyTime, int count, ResultCallback<Long> callback) {
        this.userId = userId;
        this.callback = callback;
        this.peerId = peerId;
        this.earlyTime = earlyTime;
        this.count = count;
    }

    public void start() {
        new HistoryCallback.HistoryFetchTask(userId, peerId, earlyTime, count, index).send();
    }

    @Override
    public void onGetMsgEmpty() {
        // An empty result counts as success, with 0 as the timestamp.
        callback.onSuccess(0L);
    }

    @Override
    public void onGetMsgFailed(int code) {
        // The server's code is not passed on; the caller always sees 201075.
        callback.onFailed(201075, "历史消息同步失败！");
    }

    @Override
    public void onSesInfo(List<IEntityDetail> sesInfos) {
        for (IEntityDetail entityDetail : sesInfos) {
            // Details that are neither UserDetail nor GroupDetail are skipped.
            if (entityDetail instanceof UserDetail) {
                ServiceRouter.getHandler(IUserHandler.class).onInfo(entityDetail);
            } else if (entityDetail instanceof GroupDetail) {
                ServiceRouter.getHandler(IGroupHandler.class).onInfo(entityDetail);
            }
        }
    }

    @Override
    public void onGetMsgOk(boolean exactlyLeft, List<MessageInfo> msgs, int countNew, final long lastConfirmStamp) {
        index = index + countNew;
        MsgDispatcher.onMsg(exactlyLeft, msgs);
        // A next page is requested only when the server says more is left, no specific peer is set
        // (peerId <= 0) and this page held messages. It resumes from lastConfirmStamp with the
        // accumulated index.
        if (exactlyLeft && peerId <= 0 && msgs.size() > 0) {
            new HistoryCallback.HistoryFetchTask(userId, peerId, lastConfirmStamp, 0, index).send();
        } else {
            callback.onSuccess(lastConfirmStamp);
        }
    }

}
