/*
 * AspectJ around closure that proceeds into CustomFileBean.getFileGurl_aroundBody14 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileGurlClosure extends AroundClosure {
public FileGurlClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The bean must sit at index 0 and the JoinPoint at index 1 of the stored state.
Object[] state = this.state;
return CustomFileBean.getFileGurl_aroundBody14((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
