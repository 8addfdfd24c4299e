/*
 * Lets around advice resume GroupManagerImpl.modifyNameBody by replaying the captured call with
 * its stored arguments.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerALongStringCallbackClosure
        extends AroundClosure
{
    public GroupManagerALongStringCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Expects the instance, a long, a String, the callback and the join point in that order.
        // Only the long goes through Conversions, and the String is cast directly.
        GroupManagerImpl.modifyNameBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), (String)state[2], (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
