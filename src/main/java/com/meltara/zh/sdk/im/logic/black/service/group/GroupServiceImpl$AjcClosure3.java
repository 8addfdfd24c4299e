/*
 * Holds the arguments of a refreshGroupTotalInfo call as an AspectJ around closure; run unpacks
 * them and invokes refreshGroupTotalInfo_aroundBody2 when the advice proceeds.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GroupServiceImpl$AjcClosure3 extends AroundClosure {
    public GroupServiceImpl$AjcClosure3(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        // state[1] holds the group id as a boxed value, so Conversions.longValue turns it back
        // into a long first.
        GroupServiceImpl.refreshGroupTotalInfo_aroundBody2((GroupServiceImpl) state[0], Conversions.longValue(state[1]),
                (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}
