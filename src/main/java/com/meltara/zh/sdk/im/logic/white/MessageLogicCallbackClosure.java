/*
 * AspectJ around-closure that unpacks state as manager, IMessage, ResultCallback and join point,
 * calls CmdMsgManagerImpl.sendCommandMsgImpl, and always returns null to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageLogicCallbackClosure extends AroundClosure {

    public MessageLogicCallbackClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        CmdMsgManagerImpl.sendCommandMsgImpl((CmdMsgManagerImpl)state[0], (IMessage)state[1], (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
