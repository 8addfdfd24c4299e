/*
 * Runs the same fetch, dispatch and clear loop as GetPublicMsgReq, but over the notification
 * channel through NotifyFetchTask and ClearNotifyTask, and it fails with code 201077. There are no
 * unfollow or undo callbacks. Session details still go to the public handler. Failures with codes
 * 1 or 3 are retried up to RETRY_MAX_COUNT, with separate counts for get and clear that are never
 * reset.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import app.msg.sync.NotifyCallback;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IPublicHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgDispatcher;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;

import java.util.List;
import java.util.Map;

public class GetPublicNotifyReq extends NotifyCallback {

    private ResultCallback<Void> callback;
    private long userId;

    private int curCountGet = 0;
    private int curCountClr = 0;
    private static final int RETRY_MAX_COUNT = 1;

    /**
     * Kept from the last clear request, both for resending on retry and for comparison with the
     * next batch.
     */
    private List<String> clrSeqList;
    private List<String> errSeqList;

    /**
     * Written by onGetMsgOk; onClearMsgOk uses it to choose between another fetch and success.
     */
    private boolean hasNext = false;

    GetPublicNotifyReq(long uid, ResultCallback<Void> callback) {
        this.userId = uid;
        this.callback = callback;
    }

    public void start() {
        new NotifyCallback.NotifyFetchTask(userId).send();
    }

    @Override
    public void onGetMsgEmpty() {
        callback.onSuccess(null);
    }

    @Override
    public void onGetMsgFailed(int code) {
        if (code == 1 || code == 3) {
            if (curCountGet < RETRY_MAX_COUNT) {
                curCountGet++;
                new NotifyCallback.NotifyFetchTask(userId).send();
            } else {
                callback.onFailed(201077, "订阅号通知离线消息GetMsg失败！");
            }
        } else {
            callback.onFailed(201077, "订阅号通知离线消息GetMsg失败！");
        }
    }

    @Override
    public void onSesInfo(List<IEntityDetail> sesInfos) {
        for (IEntityDetail entityDetail : sesInfos) {
            ServiceRouter.getHandler(IPublicHandler.class).onInfo(entityDetail);
        }
    }

    @Override
    public void onGetMsgOk(boolean hasNext, Map<String, String> mapMid, List<MessageInfo> msgList, final List<String> clrSeqList, List<String> errSeqList) {
        this.hasNext = hasNext;
        List<String> succSeq = MsgDispatcher.onMsg(hasNext, msgList);
        if (succSeq != null) {
            for (String mid : succSeq) {
                // Removes the queue seq of each message id the dispatcher handled, changing the
                // caller's list before it is compared and sent.
                clrSeqList.remove(mapMid.get(mid));
            }
        }

        if (isSameList(this.clrSeqList, clrSeqList)) {      //两次返回的队列消息一致(特殊情况，包括都是空的情况等)
            callback.onSuccess(null);
        } else {
            // The first batch always gets here, because the stored list starts as null and
            // isSameList is then false.
            this.clrSeqList = clrSeqList;
            this.errSeqList = errSeqList;
            new NotifyCallback.ClearNotifyTask(userId, clrSeqList, errSeqList).send();
        }
    }

    /**
     * Compares size and then only the first and last elements: two empty lists match, null never
     * does, and [a,b,c] matches [a,x,c].
     */
    private boolean isSameList(List<String> sList1, List<String> sList2) {
        boolean b = (sList1 != null && sList2 != null && sList1.size() == sList2.size());
        if (b) {
            int sizeS = sList1.size();
            if (sizeS > 0) {
                if (sizeS == 1) {
                    b = sList1.get(0).equals(sList2.get(0));
                } else {
                    b = sList1.get(0).equals(sList2.get(0)) && sList1.get(sizeS - 1).equals(sList2.get(sizeS - 1));
                }
            }
        }
        return b;
    }

    @Override
    public void onClearMsgOk() {
        if (hasNext) {
            new NotifyCallback.NotifyFetchTask(userId).send();
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onClearMsgFailed(int code) {
        if (code == 1 || code == 3) {
            if (curCountClr < RETRY_MAX_COUNT) {
                curCountClr++;
                // Retries with the lists stored by the most recent onGetMsgOk.
                new NotifyCallback.ClearNotifyTask(userId, clrSeqList, errSeqList).send();
            } else {
                callback.onFailed(201077, "订阅号通知离线消息ClearMsg失败！");
            }
        } else {
            callback.onFailed(201077, "订阅号通知离线消息ClearMsg失败！");
        }
    }
}
