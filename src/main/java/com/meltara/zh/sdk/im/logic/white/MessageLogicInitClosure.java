/*
 * AspectJ around-closure that unpacks state as manager and join point, calls
 * CmdMsgManagerImpl.noopAdvice with them, and always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageLogicInitClosure extends AroundClosure {

    public MessageLogicInitClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        CmdMsgManagerImpl.noopAdvice((CmdMsgManagerImpl)state[0], (JoinPoint)state[1]);
        return null;
    }
}
