/*
 * Around-advice closure for fetchCommendPublicList. Its run unpacks manager, callback and join
 * point from state in the caller's packing order, calls fetchCommendPublicListImpl, and returns
 * null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FetchCommendClosure extends AroundClosure {
    public FetchCommendClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PublicManagerExtImpl.fetchCommendPublicListImpl((PublicManagerExtImpl) state[0], (ResultCallback) state[1], (JoinPoint) state[2]);
        return null;
    }
}
