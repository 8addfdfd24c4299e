/*
 * AspectJ around closure that proceeds into ButtonEntity.getButtonList_aroundBody2 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ButtonListClosure extends AroundClosure {
public ButtonListClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The args passed to run are ignored; state[0] must be the ButtonEntity and state[1] the
// JoinPoint.
Object[] state = this.state;
return ButtonEntity.getButtonList_aroundBody2((ButtonEntity) state[0], (JoinPoint) state[1]);
}
}
