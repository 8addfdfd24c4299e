/*
 * Closure that MessageBean.getClick hands to JsonAspect; run ignores its own arguments, takes the
 * bean from state[0] and the JoinPoint from state[1], and returns getClick_aroundBody0's click
 * value.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageClickClosure extends AroundClosure{
	public MessageClickClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MessageBean ajc$this = (MessageBean) state[0];
		JoinPoint ajc$tjp_0 = (JoinPoint) state[1];
		return MessageBean.getClick_aroundBody0(ajc$this, ajc$tjp_0);
	}
}
