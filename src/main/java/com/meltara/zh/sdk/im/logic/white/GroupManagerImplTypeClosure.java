/*
 * An AspectJ around-closure that replays one intercepted call on
 * GroupManagerImpl.refreshGroupListBody once the advice proceeds.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GroupManagerImplTypeClosure extends AroundClosure {
    public GroupManagerImplTypeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        GroupManagerImpl.refreshGroupListBody((GroupManagerImpl)thisState[0], Conversions.intValue(thisState[1]), (ResultCallback)thisState[2], (JoinPoint)thisState[3]);
        return null;
    }
}
