/*
 * AspectJ around closure that proceeds into CustomFileBean.getFileName_aroundBody8 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileNameClosure extends AroundClosure {
public FileNameClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Takes the bean from index 0 and the JoinPoint from index 1 of the stored state.
Object[] state = this.state;
return CustomFileBean.getFileName_aroundBody8((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
