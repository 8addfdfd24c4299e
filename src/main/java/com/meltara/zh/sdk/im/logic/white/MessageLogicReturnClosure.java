/*
 * AspectJ around-closure that unpacks state as manager, IMessage and join point, in that order,
 * and returns the result of CmdMsgManagerImpl.insertCallHistoryMsgImpl.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageLogicReturnClosure extends AroundClosure {

    public MessageLogicReturnClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return CmdMsgManagerImpl.insertCallHistoryMsgImpl((CmdMsgManagerImpl)state[0], (IMessage)state[1], (JoinPoint)state[2]);
    }
}
