/*
 * Lets around advice resume GroupManagerImpl.createGroupWithOpenIdBody from the argument array
 * captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerBStringListCallbackClosure
        extends AroundClosure
{
    public GroupManagerBStringListCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Every slot is a direct cast with no unboxing: instance, String, raw List, callback, join
        // point. The array passed to run is not consulted.
        GroupManagerImpl.createGroupWithOpenIdBody((GroupManagerImpl)state[0], (String)state[1], (List)state[2], (ResultCallback)state[3], (JoinPoint)state[4]);
        return null;
    }
}
