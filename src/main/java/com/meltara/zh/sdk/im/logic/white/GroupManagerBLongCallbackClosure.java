/*
 * Lets around advice resume GroupManagerImpl.runFetchGroupInfoMerge by replaying the captured call
 * from stored state.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class GroupManagerBLongCallbackClosure
        extends AroundClosure
{
    public GroupManagerBLongCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // State has four slots: the instance, a long, the callback and the join point. The args
        // passed to run are ignored, so proceeding cannot change the arguments.
        GroupManagerImpl.runFetchGroupInfoMerge((GroupManagerImpl)state[0], Conversions.longValue(state[1]), (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
