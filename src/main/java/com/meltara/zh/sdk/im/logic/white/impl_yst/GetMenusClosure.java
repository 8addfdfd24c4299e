/*
 * Holds the type and systemId passed to getkeyBoardMenus. When the login aspect proceeds, it runs
 * getMenusInternal with them and returns its Result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetMenusClosure extends AroundClosure {
   public GetMenusClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      KeyboardManagerImpl manager = (KeyboardManagerImpl)state[0];
      // Index 1 is type and index 2 is systemId, the same order as the array built in
      // getkeyBoardMenus.
      String type = (String)state[1];
      String systemId = (String)state[2];
      JoinPoint joinPoint = (JoinPoint)state[3];
      return KeyboardManagerImpl.getMenusInternal(manager, type, systemId, joinPoint);
   }
}
