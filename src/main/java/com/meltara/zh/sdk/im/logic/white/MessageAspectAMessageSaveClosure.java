/*
 * Lets around advice resume MsgManagerExtImpl.doSaveToLocalWithParam and pass its result back,
 * rather than null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.MsgSaveParam;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectAMessageSaveClosure
        extends AroundClosure
{
    public MessageAspectAMessageSaveClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The body's return value is handed back from run, so the advice's proceed call receives
        // it. State must hold the instance, an IMessage, a MsgSaveParam and the join point.
        return MsgManagerExtImpl.doSaveToLocalWithParam((MsgManagerExtImpl)state[0], (IMessage)state[1], (MsgSaveParam)state[2], (JoinPoint)state[3]);
    }
}
