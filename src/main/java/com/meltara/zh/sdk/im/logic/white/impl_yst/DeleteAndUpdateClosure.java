/*
 * Unpacks the arguments saved by KeyboardManagerImpl.deleteAndUpdate and passes them to
 * deleteAndUpdateInternal once the login aspect proceeds.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteAndUpdateClosure extends AroundClosure {
   public DeleteAndUpdateClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      KeyboardManagerImpl manager = (KeyboardManagerImpl)state[0];
      // The update list sits at index 1 and the delete list at index 2, the order the caller
      // stored them in. Reading them the other way round would swap the two operations.
      List updateInfos = (List)state[1];
      List deleteInfos = (List)state[2];
      JoinPoint joinPoint = (JoinPoint)state[3];
      return KeyboardManagerImpl.deleteAndUpdateInternal(manager, updateInfos, deleteInfos, joinPoint);
   }
}
