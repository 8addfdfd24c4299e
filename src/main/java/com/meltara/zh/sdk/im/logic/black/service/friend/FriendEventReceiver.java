/*
 * Decodes server-pushed friend notifications routed as FRI_EVENT into a ZHUser and a FriendApply,
 * then hands them to the IFriendHandler obtained from ServiceRouter. Two event codes are handled:
 * an incoming application (0x30), built with RECEIVE direction and UNREAD, and agreement to our
 * own application (0x31), built with SEND direction and READ. Both read the same headers: header 1
 * as the sender id, 23 as the status, 26 as the summary and 25 as the timestamp. Any other event
 * code is ignored.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import transaction.Transaction;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IFriendHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;

public class FriendEventReceiver extends AbstractReceiver {

    /**
     * 接收好友申请
     */
    private static final int EVENT_RECEIVE_FRIEND_APPLY = 0x30;

    /**
     * 接收好友通过
     */
    private static final int EVENT_FRIEND_APPLY_AGREE =  0x31;

    /**
     * This is a callback shape whose two methods mirror the two event codes decoded in this class.
     */
    public interface FriendEventListener {
        void onFriendApplyReceive(ZHUser user, FriendApply apply);

        void onFriendApplyAgree(ZHUser user, FriendApply apply);
    }

    @Override
    public ReceiverType getType() {
        // This type is the routing key that lets the dispatcher deliver friend events to this
        // receiver.
        return ReceiverType.FRI_EVENT;
    }

    @Override
    public boolean onRequestReceived(Transaction transaction) throws CinException {
        CinRequest request = transaction.getRequest();
        // The event is narrowed to int for the switch. Codes other than the two constants fall
        // through with no handler call.
        switch ((int) request.getEvent()) {
            case EVENT_RECEIVE_FRIEND_APPLY:
                //收取到好友申请
                long from = request.getInt64Header((byte) 1, 0);
                // A missing sender header reads as 0 and is rejected here with BASE_LACK before
                // any object is built or the handler is called.
                if (from <= 0) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("接收好友申请通知，from<=0"));
                    throw new CinException(CheckCode.BASE_LACK, "接收好友申请通知，from<=0");
                }
                ZHUser user = new ZHUser();
                user.setId(from);
                user.parseFromCin(request);

                FriendApply apply = new FriendApply();
                apply.setTargetId(from);
                apply.setDirection(ApplyDirection.RECEIVE);
                long statusNum = request.getInt64Header((byte) 23, 0);
                // A missing status header defaults to 0 before typeOfVal maps it.
                apply.setApplyStatus(ApplyStatus.typeOfVal((int) statusNum));
                // The relation is forced to FRIEND only when the pushed status is AGREE. Otherwise
                // the user keeps whatever relation parseFromCin set.
                if (apply.applyStatus() == ApplyStatus.AGREE) {
                    user.setRelation(UserRelation.FRIEND);//补充用户关系
                }
                apply.setReadStatus(ReadStatus.UNREAD);
                apply.setSummary(request.getStringHeader((byte) 26, ""));
                long updateTime = request.getInt64Header((byte) 25, 0);
                // The same timestamp fills both create and update time, and a missing header
                // yields 0 for both.
                apply.setCreateTime(updateTime);
                apply.setUpdateTime(updateTime);
                ServiceRouter.getHandler(IFriendHandler.class).onFriendApplyReceive(user, apply);
                break;
            case EVENT_FRIEND_APPLY_AGREE:
                //收到好友申请通过，我们发出的申请状态需要改变
                from = request.getInt64Header((byte) 1, 0);
                // Applies the same sender validation as the incoming-application case.
                if (from <= 0) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("接收好友申请通过通知，from<=0"));
                    throw new CinException(CheckCode.BASE_LACK, "接收好友申请通过通知，from<=0");
                }
                user = new ZHUser();
                user.setId(from);
                user.parseFromCin(request);

                apply = new FriendApply();
                apply.setTargetId(from);
                apply.setDirection(ApplyDirection.SEND);
                statusNum = request.getInt64Header((byte) 23, 0);
                apply.setApplyStatus(ApplyStatus.typeOfVal((int) statusNum));
                if (apply.applyStatus() == ApplyStatus.AGREE) {
                    user.setRelation(UserRelation.FRIEND);//补充用户关系
                }
                // This notification concerns our own outgoing application, so it is stored as
                // already read.
                apply.setReadStatus(ReadStatus.READ);

                apply.setSummary(request.getStringHeader((byte) 26, ""));
                updateTime = request.getInt64Header((byte) 25, 0);
                apply.setCreateTime(updateTime);
                apply.setUpdateTime(updateTime);
                ServiceRouter.getHandler(IFriendHandler.class).onFriendApplyAgree(user, apply);
                break;
        }
        // Returns false in every case, including after a successful dispatch.
        return false;
    }

}
