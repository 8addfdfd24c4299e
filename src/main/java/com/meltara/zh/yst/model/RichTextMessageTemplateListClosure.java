/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * RichTextMessage.getTemplateList_aroundBody4 on the captured message.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class RichTextMessageTemplateListClosure extends AroundClosure {
  public RichTextMessageTemplateListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a RichTextMessage, then a JoinPoint.
    Object ret = RichTextMessage.getTemplateList_aroundBody4((RichTextMessage)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
