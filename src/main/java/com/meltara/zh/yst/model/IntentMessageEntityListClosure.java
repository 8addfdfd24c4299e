/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * IntentMessage.getIntentEntityList_aroundBody2 on the captured message.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class IntentMessageEntityListClosure extends AroundClosure {
  public IntentMessageEntityListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds an IntentMessage, then a JoinPoint.
    Object ret = IntentMessage.getIntentEntityList_aroundBody2((IntentMessage)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
