/*
 * An AspectJ around-closure that replays one intercepted call on
 * GroupManagerImpl.runFetchGroupListMerge once the advice proceeds.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GroupManagerImplRangeOpClosure extends AroundClosure {
    public GroupManagerImplRangeOpClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        GroupManagerImpl.runFetchGroupListMerge((GroupManagerImpl)thisState[0], Conversions.longValue(thisState[1]), Conversions.intValue(thisState[2]), Conversions.intValue(thisState[3]), (ResultCallback)thisState[4], (JoinPoint)thisState[5]);
        return null;
    }
}
