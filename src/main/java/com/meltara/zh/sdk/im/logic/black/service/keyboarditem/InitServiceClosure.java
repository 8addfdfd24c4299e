/*
 * AspectJ around-closure whose run takes the service instance and join point from its state array,
 * in that order, calls KeyboardItemServiceImpl.initService with them and returns null.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitServiceClosure extends AroundClosure {
  public InitServiceClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    KeyboardItemServiceImpl.initService((KeyboardItemServiceImpl) state[0],
        (JoinPoint) state[1]);
    return null;
  }
}
