/*
 * Receives MSG transactions. It first hands sender details, parsed from the same request, to the
 * service handler that matches the request method, and then decodes the message through
 * MessageCodec with itself as listener. Each decoded message is routed by content type: 65 to the
 * external handler, 68 to the signal handler and all others to the chat handler. A handler that
 * returns false causes a RuntimeException, which passes back through MessageCodec and out of
 * onRequestReceived.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IExternalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IGroupHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IPublicHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ISignalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IUserHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;

import transaction.Transaction;

/**
 * 消息接收
 */
public class MsgReceiver extends AbstractReceiver implements MessageCodec.MsgListener {
    @Override
    public ReceiverType getType() {
        return ReceiverType.MSG;
    }

    @Override
    public boolean onRequestReceived(Transaction transaction) throws CinException {
        CinRequest request = transaction.getRequest();
        // 按请求方法更新对应的详情
        switch (request.getMethod()) {
            case 86:
                ServiceRouter.getHandler(IPublicHandler.class).onInfo(DetailFactory.parsePublicDetail(request, true));
                break;
            case 2:
                ServiceRouter.getHandler(IUserHandler.class).onInfo(DetailFactory.parseUserDetail(request, true));
                break;
            case 17:
                ServiceRouter.getHandler(IGroupHandler.class).onInfo(DetailFactory.parseGroupDetail(request, true));
                break;
            case 31:
                ServiceRouter.getHandler(IPublicHandler.class).onInfo(DetailFactory.parsePublicDetail(request, true));
                break;
        }
        // The detail update finishes before decoding starts, and a multi-body method 86 packet may
        // call onMsg several times.
        MessageCodec.handleMessage(request, this);
        // Always false, whether or not any message was delivered.
        return false;
    }

    @Override
    public void onMsg(MessageInfo msg) {
        boolean handled;
        int type = msg.getContent().getMessageType();
        switch (type) {
            case 65:
                handled = ServiceRouter.getHandler(IExternalHandler.class).onMsgOnline(msg);
                break;
            case 68:
                handled = ServiceRouter.getHandler(ISignalHandler.class).onMsgOnline(msg);
                break;
            default:
                handled = ServiceRouter.getHandler(IChatMsgHandler.class).onMsgOnline(msg);
                break;
        }
        // While dispatchBodies is looping, this exception also stops the remaining bodies of the
        // packet.
        if (!handled) {
            throw new RuntimeException("客户端消息处理失败！");
        }
    }

}
