/*
 * AroundClosure whose run passes state[0] as BaseRtcLogParam and state[1] as JoinPoint to
 * getErrorMessage_aroundBody16, returning its object result as is.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetErrorMessageClosure extends AroundClosure {
    public GetErrorMessageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return BaseRtcLogParam.getErrorMessage_aroundBody16((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}
