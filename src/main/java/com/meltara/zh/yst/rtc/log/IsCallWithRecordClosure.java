/*
 * AspectJ around-closure that replays P2pRtcLogParam.getIsCallWithRecord_aroundBody8 with the
 * parameter bean and join point it was built with.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IsCallWithRecordClosure extends AroundClosure {
    public IsCallWithRecordClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state =this.state;
        // The state must hold a P2pRtcLogParam at index 0 and the JoinPoint at index 1, or these
        // casts throw.
        P2pRtcLogParam bean = (P2pRtcLogParam)state[0];
        JoinPoint joinPoint = (JoinPoint)state[1];
        return P2pRtcLogParam.getIsCallWithRecord_aroundBody8(bean,joinPoint);
    }
}
