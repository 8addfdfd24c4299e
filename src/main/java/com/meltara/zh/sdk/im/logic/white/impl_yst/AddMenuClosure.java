/*
 * Carries the arguments of an addKeyBoardMenu call. When LoginAuthAspect lets the call proceed,
 * the menu is validated and added through KeyboardManagerImpl.addMenuInternal.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddMenuClosure extends AroundClosure {
   public AddMenuClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // The slot order must match the array built in addKeyBoardMenu: manager, menu info, then
      // join point.
      Object[] state = this.state;
      KeyboardManagerImpl manager = (KeyboardManagerImpl)state[0];
      BoardMenuInfo info = (BoardMenuInfo)state[1];
      JoinPoint joinPoint = (JoinPoint)state[2];
      return KeyboardManagerImpl.addMenuInternal(manager, info, joinPoint);
   }
}
