/*
 * AspectJ around closure that proceeds into CustomVoteBean.getUrl_aroundBody0 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteUrlClosure extends AroundClosure {
public VoteUrlClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] is the CustomVoteBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomVoteBean.getUrl_aroundBody0((CustomVoteBean) state[0], (JoinPoint) state[1]);
}
}
