/*
 * Proceeds into MsgManagerImpl.createMsgByType with the manager, an IMsgActor, an int and the
 * JoinPoint held in state, and returns that call's result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMsgActor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClosureReturnActorInt extends AroundClosure { public ClosureReturnActorInt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 // Slot 2 holds the int boxed, and Conversions.intValue unboxes it.
 return MsgManagerImpl.createMsgByType((MsgManagerImpl) state[0], (IMsgActor) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]); } }
