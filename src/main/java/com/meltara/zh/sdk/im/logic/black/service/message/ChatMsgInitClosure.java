/*
 * An AspectJ around-closure that lets advice go on to run the ChatMsgServiceImpl initialisation
 * body it holds in its state array.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatMsgInitClosure extends AroundClosure {

    public ChatMsgInitClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] dis) {
        Object[] state = this.state;
        // State layout is [0] service and [1] join point. The body returns nothing, so the closure
        // yields null to the advice.
        ChatMsgServiceImpl.init$_aroundBody0((ChatMsgServiceImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}
