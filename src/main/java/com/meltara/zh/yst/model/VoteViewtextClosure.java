/*
 * AspectJ around closure that proceeds into CustomVoteBean.getViewtext_aroundBody14 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteViewtextClosure extends AroundClosure {
public VoteViewtextClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Reads only the constructor's array, which must hold the CustomVoteBean at index 0 and the
// JoinPoint at index 1.
Object[] state = this.state;
return CustomVoteBean.getViewtext_aroundBody14((CustomVoteBean) state[0], (JoinPoint) state[1]);
}
}
