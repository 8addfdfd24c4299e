/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * IntentMessage.getType_aroundBody0 on the captured message.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class IntentMessageTypeClosure extends AroundClosure {
  public IntentMessageTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be an IntentMessage and state[1] a JoinPoint, or the casts throw.
    Object ret = IntentMessage.getType_aroundBody0((IntentMessage)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
