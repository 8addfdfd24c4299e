/*
 * Lets around advice resume MsgManagerExtImpl.doSendMessageSyn from the arguments captured at
 * construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectAListCallbackClosure
        extends AroundClosure
{
    public MessageAspectAListCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slot 1 is a raw List whose element type is not checked, followed by the callback and
        // join point. The args given to run are unused.
        MsgManagerExtImpl.doSendMessageSyn((MsgManagerExtImpl)state[0], (List)state[1], (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
