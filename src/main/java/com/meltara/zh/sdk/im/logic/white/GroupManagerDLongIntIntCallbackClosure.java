/*
 * Lets around advice resume GroupManagerImpl.runFetchGroupMembersMerge using the six-slot state
 * array packed at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerDLongIntIntCallbackClosure
        extends AroundClosure
{
    public GroupManagerDLongIntIntCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slot 1 is unboxed to long, then slots 2 and 3 to int. Swapping the two ints in the array
        // would silently swap those parameters, since both convert alike.
        GroupManagerImpl.runFetchGroupMembersMerge((GroupManagerImpl)state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), Conversions.intValue(state[3]), (ResultCallback)state[4], (JoinPoint)state[5]);
        return null;
    }
}
