/*
 * An AspectJ around-closure that runs the held message-query body of ChatMsgServiceImpl when
 * advice proceeds and returns its result unchanged.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.im.api.message.MsgQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatMsgQueryClosure extends AroundClosure {

    public ChatMsgQueryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] dis) {
        Object[] state = this.state;
        // State layout is [0] service, [1] query parameters and [2] join point, in the order the
        // caller packs them.
        return ChatMsgServiceImpl.queryMessagesByParam_aroundBody4((ChatMsgServiceImpl) state[0], (MsgQueryParam) state[1], (JoinPoint) state[2]);
    }
}
