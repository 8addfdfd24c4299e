/*
 * Lets around advice resume MsgManagerExtImpl.doSendMsgOnlyWithVerify by replaying the call held
 * in the state array.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectBMessageCallbackClosure
        extends AroundClosure
{
    public MessageAspectBMessageCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Expects the instance, an IMessage, the callback and the join point in that order. A
        // misordered array fails a cast, and null is returned.
        MsgManagerExtImpl.doSendMsgOnlyWithVerify((MsgManagerExtImpl)state[0], (IMessage)state[1], (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
