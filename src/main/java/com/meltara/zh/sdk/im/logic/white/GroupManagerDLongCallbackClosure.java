/*
 * Lets around advice resume GroupManagerImpl.fetchGroupTotalInfoBody by replaying the call
 * captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerDLongCallbackClosure
        extends AroundClosure
{
    public GroupManagerDLongCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // State has four slots: the instance, a long, the callback and the join point. The args
        // given to run are ignored, and null is always returned.
        GroupManagerImpl.fetchGroupTotalInfoBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
