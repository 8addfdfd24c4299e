/*
 * AspectJ around closure that proceeds into CustomVoteBean.getContent_aroundBody4 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteContentClosure extends AroundClosure {
public VoteContentClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] is the CustomVoteBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomVoteBean.getContent_aroundBody4((CustomVoteBean) state[0], (JoinPoint) state[1]);
}
}
