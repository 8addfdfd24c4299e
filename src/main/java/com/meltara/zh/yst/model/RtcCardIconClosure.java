/*
 * AspectJ around closure that proceeds into CustomRtcCardBean.getIcon_aroundBody2 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcCardIconClosure extends AroundClosure {
public RtcCardIconClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The bean must sit at index 0 and the JoinPoint at index 1 of the state.
Object[] state = this.state;
return CustomRtcCardBean.getIcon_aroundBody2((CustomRtcCardBean) state[0], (JoinPoint) state[1]);
}
}
