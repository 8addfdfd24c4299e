/*
 * AspectJ around closure that proceeds into CustomFileBean.getTo_aroundBody10 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileToClosure extends AroundClosure {
public FileToClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Uses the stored state, not run's args: bean at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomFileBean.getTo_aroundBody10((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
