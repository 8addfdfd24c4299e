/*
 * AroundClosure whose run passes state[0] as P2pRtcLogParam and state[1] as JoinPoint to
 * getSysId_aroundBody12, returning its result unconverted.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSysIdClosure extends AroundClosure {
    public GetSysIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return P2pRtcLogParam.getSysId_aroundBody12((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}
