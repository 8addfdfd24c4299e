/*
 * AspectJ around closure that proceeds into CustomRtcCardBean.getTitle_aroundBody4 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcCardTitleClosure extends AroundClosure {
public RtcCardTitleClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] must be the CustomRtcCardBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomRtcCardBean.getTitle_aroundBody4((CustomRtcCardBean) state[0], (JoinPoint) state[1]);
}
}
