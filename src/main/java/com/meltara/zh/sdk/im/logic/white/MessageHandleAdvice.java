/*
 * Replays a captured call into SessionManagerImpl2.saveToDraftBody, passing the target, an
 * IMessage and the JoinPoint from state, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.saveToDraftBody
 */
public class MessageHandleAdvice extends AroundClosure {
    public MessageHandleAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The IMessage in state[1] is forwarded as is, with no copy made here.
        return SessionManagerImpl2.saveToDraftBody((SessionManagerImpl2) state[0], (IMessage) state[1], (JoinPoint) state[2]);
    }
}
