/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * RichTextMessage.getIntentList_aroundBody2 on the captured message.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class RichTextMessageIntentListClosure extends AroundClosure {
  public RichTextMessageIntentListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a RichTextMessage and state[1] a JoinPoint, or the casts throw.
    Object ret = RichTextMessage.getIntentList_aroundBody2((RichTextMessage)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
