/*
 * AspectJ around closure that proceeds into CustomRtcCardBean.getType_aroundBody0 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcCardTypeClosure extends AroundClosure {
public RtcCardTypeClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Reads only the stored array: bean at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomRtcCardBean.getType_aroundBody0((CustomRtcCardBean) state[0], (JoinPoint) state[1]);
}
}
