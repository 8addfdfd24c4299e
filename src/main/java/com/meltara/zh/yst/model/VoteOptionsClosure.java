/*
 * AspectJ around closure that proceeds into CustomVoteBean.getOptions_aroundBody10 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteOptionsClosure extends AroundClosure {
public VoteOptionsClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Takes the bean from index 0 and the JoinPoint from index 1 of the state.
Object[] state = this.state;
return CustomVoteBean.getOptions_aroundBody10((CustomVoteBean) state[0], (JoinPoint) state[1]);
}
}
