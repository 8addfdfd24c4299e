/*
 * Lets around advice resume GroupManagerImpl.runFetchGroupMembersBySizeMerge with the arguments
 * captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerBLongIntCallbackClosure
        extends AroundClosure
{
    public GroupManagerBLongIntCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slot 1 becomes a long and slot 2 an int through Conversions. Slots 3 and 4 are cast to
        // the callback and join point, and null is returned.
        GroupManagerImpl.runFetchGroupMembersBySizeMerge((GroupManagerImpl)state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
