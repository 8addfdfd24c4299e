/*
 * Receives server requests of type PUB_EVENT, each naming a public account the user no longer
 * follows, and forwards them to the IPublicHandler found through ServiceRouter. The account id
 * comes from header 1 and is checked with ZHUtils.isPublicId. A business log entry records result
 * "1" for a valid id and "0" for an invalid one. An invalid id throws CinException with BASE_LACK,
 * so the handler is not called. The method returns false after dispatching.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import transaction.Transaction;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IPublicHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;

public class PublicEventReceiver extends AbstractReceiver {

    @Override
    public ReceiverType getType() {
        return ReceiverType.PUB_EVENT;
    }

    @Override
    public boolean onRequestReceived(Transaction transaction) throws CinException {
        // 头部1为订阅号ID
        long publicId = transaction.getRequest().getInt64Header((byte) 1, 0L);
        // A missing header yields the default 0, which then goes through the same validity check.
        if (!ZHUtils.isPublicId(publicId)) {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(publicId)).param(MsgLogUtil.NOTIFY_PUBLIC_UNFOLLOW).result("0"));
            throw new CinException(CheckCode.BASE_LACK, "订阅号取消关注通知,订阅号ID非法，publicId=" + publicId);
        } else {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(publicId)).param(MsgLogUtil.NOTIFY_PUBLIC_UNFOLLOW).result("1"));
        }
        // The handler is looked up on every notification, not cached.
        ServiceRouter.getHandler(IPublicHandler.class).onPublicUnFollow(publicId);
        return false;
    }

    /**
     * Listener contract for unfollow notifications, which carry only the account id.
     */
    public interface PublicEventListener {
        /**
         * 通知取消关注某关注号
         *
         * @param publicId 订阅号ID
         */
        void onPublicUnFollow(long publicId);
    }
}
