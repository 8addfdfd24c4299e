/*
 * AspectJ around closure that proceeds into CustomFileBean.getFileSize_aroundBody6, which yields
 * an int.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FileSizeClosure extends AroundClosure {
public FileSizeClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// run must return an Object, so Conversions.intObject boxes the int; state[0] is the bean,
// state[1] the JoinPoint.
Object[] state = this.state;
return Conversions.intObject(CustomFileBean.getFileSize_aroundBody6((CustomFileBean) state[0],
(JoinPoint) state[1]));
}
}
