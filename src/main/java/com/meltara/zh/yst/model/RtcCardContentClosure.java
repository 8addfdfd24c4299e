/*
 * AspectJ around closure that proceeds into CustomRtcCardBean.getContent_aroundBody6 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcCardContentClosure extends AroundClosure {
public RtcCardContentClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Uses the captured state, not run's args: CustomRtcCardBean at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomRtcCardBean.getContent_aroundBody6((CustomRtcCardBean) state[0], (JoinPoint) state[1]);
}
}
