/*
 * AspectJ around closure that proceeds into CustomFileBean.getMsgId_aroundBody2 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileMsgIdClosure extends AroundClosure {
public FileMsgIdClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] is the CustomFileBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomFileBean.getMsgId_aroundBody2((CustomFileBean) state[0], (JoinPoint) state[1]);
}
}
