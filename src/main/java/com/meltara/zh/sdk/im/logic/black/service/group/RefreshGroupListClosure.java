/*
 * Closure that runs GroupWorker.refreshGroupListBody when ReqMergeAspect proceeds. Its bindings
 * come from GroupWorker.refreshGroupList.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RefreshGroupListClosure extends AroundClosure {

    public RefreshGroupListClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the constructor bindings and the args parameter is not read. Index order
        // must match GroupWorker.refreshGroupList: userId, groupType, callback, joinPoint.
        GroupWorker.refreshGroupListBody(Conversions.longValue(state[0]), Conversions.intValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}
