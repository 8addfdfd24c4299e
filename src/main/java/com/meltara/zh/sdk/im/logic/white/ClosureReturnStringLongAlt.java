/*
 * Proceeds into MsgManagerImpl.getMsgImpl with the String in slot 1 and the long in slot 2,
 * unboxed by Conversions.longValue, and returns what that call returns.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClosureReturnStringLongAlt extends AroundClosure { public ClosureReturnStringLongAlt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.getMsgImpl((MsgManagerImpl) state[0], (String) state[1], Conversions.longValue(state[2]), (JoinPoint) state[3]); } }
