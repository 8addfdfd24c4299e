/*
 * AspectJ around closure that proceeds into CustomVoteBean.getOutid_aroundBody12 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteOutidClosure extends AroundClosure {
public VoteOutidClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Uses the captured state, not run's args: bean first, JoinPoint second.
Object[] state = this.state;
return CustomVoteBean.getOutid_aroundBody12((CustomVoteBean) state[0], (JoinPoint) state[1]);
}
}
