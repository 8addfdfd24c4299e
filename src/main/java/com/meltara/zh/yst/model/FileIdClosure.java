/*
 * AspectJ around closure that proceeds into CustomFileBean.getFileId_aroundBody4 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileIdClosure extends AroundClosure {
public FileIdClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Uses the captured state, not run's args: bean at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomFileBean.getFileId_aroundBody4((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
