/*
 * Lets around advice resume GroupManagerImpl.checkApplyBody by replaying the captured call from
 * its stored state.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerDLongListCallbackClosure
        extends AroundClosure
{
    public GroupManagerDLongListCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Expects the instance, a long, a raw List, the callback and the join point. The List's
        // element type is not checked, and run returns null.
        GroupManagerImpl.checkApplyBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), (List)state[2], (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
