/*
 * AroundClosure whose run passes state[0] as P2pRtcLogParam and state[1] as JoinPoint to
 * getSignal_aroundBody6, returning its result as is.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSignalClosure extends AroundClosure {
    public GetSignalClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return P2pRtcLogParam.getSignal_aroundBody6((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}
