/*
 * Lets around advice resume GroupManagerImpl.joinGroupBody by replaying the call packed into the
 * closure's state array.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerHLongCallbackClosure
        extends AroundClosure
{
    public GroupManagerHLongCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slot 1 is unboxed to long through Conversions, and slots 2 and 3 are cast to the
        // callback and join point. The args given to run are unused.
        GroupManagerImpl.joinGroupBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
