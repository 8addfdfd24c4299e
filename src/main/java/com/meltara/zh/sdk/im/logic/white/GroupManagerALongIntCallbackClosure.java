/*
 * Lets around advice resume GroupManagerImpl.fetchGroupMembersBySizeBody using the argument array
 * captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerALongIntCallbackClosure
        extends AroundClosure
{
    public GroupManagerALongIntCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slot 1 is unboxed to long and slot 2 to int through Conversions. Slots 3 and 4 must be
        // the callback and join point, or the casts throw ClassCastException.
        GroupManagerImpl.fetchGroupMembersBySizeBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
