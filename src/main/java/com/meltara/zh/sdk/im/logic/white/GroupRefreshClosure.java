/*
 * Carries refreshGroupInfo's arguments, so that LoginAuthAspect can proceed into
 * GroupManagerExtImpl.refreshGroupInfoBody after its check.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GroupRefreshClosure extends AroundClosure {
    public GroupRefreshClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        GroupManagerExtImpl.refreshGroupInfoBody((GroupManagerExtImpl)thisState[0], Conversions.longValue(thisState[1]), (ResultCallback)thisState[2], (JoinPoint)thisState[3]);
        return null;
    }
}
