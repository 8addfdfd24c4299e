/*
 * Proceeds into MsgManagerImpl.setCustomHeightImpl with the manager, IMessage, a long and the
 * JoinPoint from state, and returns that call's result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClosureReturnMessageLong extends AroundClosure { public ClosureReturnMessageLong(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 // The long sits boxed in slot 2, and Conversions.longValue unboxes it.
 return MsgManagerImpl.setCustomHeightImpl((MsgManagerImpl) state[0], (IMessage) state[1], Conversions.longValue(state[2]), (JoinPoint) state[3]); } }
