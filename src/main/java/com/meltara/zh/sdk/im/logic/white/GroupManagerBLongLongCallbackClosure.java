/*
 * Lets around advice resume GroupManagerImpl.getAnnouncementBody by replaying the captured call
 * from its stored state.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerBLongLongCallbackClosure
        extends AroundClosure
{
    public GroupManagerBLongLongCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Slots 1 and 2 are both unboxed to long, so swapping them in the state array would
        // silently swap the two parameters. The callback and join point follow.
        GroupManagerImpl.getAnnouncementBody((GroupManagerImpl)state[0], Conversions.longValue(state[1]), Conversions.longValue(state[2]), (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
