/*
 * Lets around advice resume MsgManagerExtImpl.doFetchMsgHistory by replaying the six-slot state
 * array captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectALongLongIntCallbackClosure
        extends AroundClosure
{
    public MessageAspectALongLongIntCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slots 1 and 2 are unboxed to long and slot 3 to int through Conversions. Swapping the
        // two longs in the array would silently swap those parameters.
        MsgManagerExtImpl.doFetchMsgHistory((MsgManagerExtImpl)state[0], Conversions.longValue(state[1]), Conversions.longValue(state[2]), Conversions.intValue(state[3]), (ResultCallback)state[4], (JoinPoint)state[5]);
        return null;
    }
}
