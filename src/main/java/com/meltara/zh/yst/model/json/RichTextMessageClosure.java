/*
 * Closure built by RichTextBean.getMessage; run takes the bean from state[0] and the JoinPoint
 * from state[1] and returns the raw message list via getMessage_aroundBody0.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RichTextMessageClosure extends AroundClosure{
	public RichTextMessageClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		RichTextBean ajc$this = (RichTextBean) state[0];
		JoinPoint ajc$tjp_0 = (JoinPoint) state[1];
		return RichTextBean.getMessage_aroundBody0(ajc$this, ajc$tjp_0);
	}
}
