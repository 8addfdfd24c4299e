/*
 * Closure built by ValueBean.getSubtype; run unpacks the bean at state[0] and the JoinPoint at
 * state[1], then returns the raw subtype via getSubtype_aroundBody12.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueSubtypeClosure extends AroundClosure{
	public ValueSubtypeClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_6 = (JoinPoint) state[1];
		return ValueBean.getSubtype_aroundBody12(ajc$this, ajc$tjp_6);
	}
}
