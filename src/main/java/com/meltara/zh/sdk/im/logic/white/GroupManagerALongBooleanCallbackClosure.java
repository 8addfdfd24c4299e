/*
 * Lets around advice resume GroupManagerImpl.setDNDBody by replaying the call packed into the
 * state array given at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerALongBooleanCallbackClosure
        extends AroundClosure
{
    public GroupManagerALongBooleanCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // State must hold the instance, a long, a boolean, the callback and the join point in that
        // order. Conversions unboxes slots 1 and 2, the args passed to run are ignored, and null
        // is returned.
        GroupManagerImpl.setDNDBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), Conversions.booleanValue(state[2]), (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
