/*
 * Syncs public-account offline messages for one user as a fetch, dispatch and clear loop that ends
 * in a ResultCallback<Void>. start sends an OfflineMsgFetchTask. onGetMsgOk dispatches the batch,
 * drops handled entries from the clear list and sends a ClearOfflineTask. onClearMsgOk fetches
 * again while the latest batch reported more. Session details, unfollows and undone messages go to
 * router handlers as they arrive. Get and clear failures with codes 1 or 3 are retried, with a
 * separate count for each.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import app.msg.sync.OfflineMsgCallback;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IPublicHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgDispatcher;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;

import java.util.List;
import java.util.Map;

public class GetPublicMsgReq extends OfflineMsgCallback {

    private ResultCallback<Void> callback;
    private long userId;

    /**
     * These counters are never reset, so over a whole sync each of get and clear is retried at
     * most retryMaxCount times, not once per page.
     */
    private int curCountGet = 0;
    private int curCountClr = 0;
    private static final int retryMaxCount = 1;

    /**
     * Lists from the last clear request, kept so a retry can resend them and the next batch can be
     * compared against them.
     */
    private List<String> clrSeqList;
    private List<String> errSeqList;

    /**
     * Set by each onGetMsgOk and read by onClearMsgOk.
     */
    private boolean hasNext = false;

    GetPublicMsgReq(long uid, ResultCallback<Void> callback) {
        this.userId = uid;
        this.callback = callback;
    }

    public void start() {
        new OfflineMsgCallback.OfflineMsgFetchTask(userId).send();
    }

    @Override
    public void onGetMsgEmpty() {
        callback.onSuccess(null);
    }

    @Override
    public void onGetMsgFailed(int code) {
        if (code == 1 || code == 3) {
            if (curCountGet < retryMaxCount) {
                curCountGet++;
                new OfflineMsgCallback.OfflineMsgFetchTask(userId).send();
            } else {
                callback.onFailed(201076, "订阅号离线消息GetMsg失败！");
            }
        } else {
            callback.onFailed(201076, "订阅号离线消息GetMsg失败！");
        }
    }

    @Override
    public void onSesInfo(List<IEntityDetail> sesInfos) {
        for (IEntityDetail entityDetail : sesInfos) {
            ServiceRouter.getHandler(IPublicHandler.class).onInfo(entityDetail);
        }
    }

    @Override
    public void onUnFollow(List<Long> unFollowList) {
        if (!unFollowList.isEmpty()) {
            for (Long aLong : unFollowList) {
                ServiceRouter.getHandler(IPublicHandler.class).onPublicUnFollow(aLong);
            }
        }
    }

    @Override
    public void onUndoMsg(Map<Long, List<String>> undoMsgList) {
        if (undoMsgList.size() > 0) {
            for (Long sesId : undoMsgList.keySet()) {
                // Assumes each key maps to a non-null list.
                for (String seq : undoMsgList.get(sesId)) {
                    ServiceRouter.getHandler(IChatMsgHandler.class).onMsgUndo(sesId, 0L, seq);
                }
            }
        }
    }

    @Override
    public void onGetMsgOk(boolean hasNext, Map<String, String> mapMid, List<MessageInfo> msgList, final List<String> clrSeqList, List<String> errSeqList) {
        this.hasNext = hasNext;
        List<String> succSeq = MsgDispatcher.onMsg(hasNext, msgList);
        if (succSeq != null) {
            for (String mid : succSeq) {
                // mapMid maps each message id returned by the dispatcher to its queue seq. The
                // caller's clrSeqList is changed in place, so handled entries are left out of the
                // clear request.
                clrSeqList.remove(mapMid.get(mid));
            }
        }

        if (isSameList(this.clrSeqList, clrSeqList)) {      //两次返回的队列消息一致(特殊情况，包括都是空的情况等)
            callback.onSuccess(null);
        } else {
            // On the first batch the stored list is still null, so isSameList is false and a clear
            // is always sent.
            this.clrSeqList = clrSeqList;
            this.errSeqList = errSeqList;
            new OfflineMsgCallback.ClearOfflineTask(userId, clrSeqList, errSeqList).send();
        }
    }

    /**
     * Checks size first, then only the first and last elements. So [a,b,c] and [a,x,c] count as
     * equal, two empty lists are equal, and a null on either side is not.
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
        // More batches remain, so fetch again; the next onGetMsgOk repeats the dispatch and clear
        // step.
        if (hasNext) {
            new OfflineMsgCallback.OfflineMsgFetchTask(userId).send();
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onClearMsgFailed(int code) {
        if (code == 1 || code == 3) {
            if (curCountClr < retryMaxCount) {
                curCountClr++;
                // Resends the lists stored by the last onGetMsgOk.
                new OfflineMsgCallback.ClearOfflineTask(userId, clrSeqList, errSeqList).send();
            } else {
                callback.onFailed(201076, "订阅号离线消息ClearMsg失败！");
            }
        } else {
            callback.onFailed(201076, "订阅号离线消息ClearMsg失败！");
        }
    }
}
