/*
 * AspectJ around closure that proceeds into CustomFileBean.getFrom_aroundBody0 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileFromClosure extends AroundClosure {
public FileFromClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] holds the CustomFileBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomFileBean.getFrom_aroundBody0((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
