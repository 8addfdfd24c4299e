package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectAMessageClosure
        extends AroundClosure
{
    /**
     * State order must be: instance, message, join point, read by fixed index in run.
     */
    public MessageAspectAMessageClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Unlike the void closures, this returns the body's result, so proceed yields it to the
        // advice.
        return MsgManagerExtImpl.doSaveToLocal((MsgManagerExtImpl)state[0], (IMessage)state[1], (JoinPoint)state[2]);
    }
}
