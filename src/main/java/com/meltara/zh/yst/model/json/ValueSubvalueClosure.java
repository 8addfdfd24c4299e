/*
 * Closure built by ValueBean.getSubvalue; run unpacks the bean at state[0] and the JoinPoint at
 * state[1], then returns the raw subvalue via getSubvalue_aroundBody8.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueSubvalueClosure extends AroundClosure{
	public ValueSubvalueClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_4 = (JoinPoint) state[1];
		return ValueBean.getSubvalue_aroundBody8(ajc$this, ajc$tjp_4);
	}
}
