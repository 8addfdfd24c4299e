/*
 * Closure built by RichTextBean.getIntent; run takes the bean from state[0] and the JoinPoint from
 * state[1] and returns the raw intent list via getIntent_aroundBody2.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RichTextIntentClosure extends AroundClosure{
	public RichTextIntentClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		RichTextBean ajc$this = (RichTextBean) state[0];
		JoinPoint ajc$tjp_1 = (JoinPoint) state[1];
		return RichTextBean.getIntent_aroundBody2(ajc$this, ajc$tjp_1);
	}
}
