/*
 * Around-advice closure for getHistoryUrl. Its run unpacks manager and join point from state and
 * returns the Result from getHistoryUrlImpl to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetHistoryUrlClosure extends AroundClosure {
    public GetHistoryUrlClosure(Object[] data) {
        super(data);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PublicManagerExtImpl.getHistoryUrlImpl((PublicManagerExtImpl) state[0], (JoinPoint) state[1]);
    }
}
