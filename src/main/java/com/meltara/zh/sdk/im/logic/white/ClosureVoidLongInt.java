/*
 * Proceeds into MsgManagerImpl.uploadUnreadImpl with the manager, a long, an int, a ResultCallback
 * and the JoinPoint from state, and returns null afterwards.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClosureVoidLongInt extends AroundClosure { public ClosureVoidLongInt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 // Slots 1 and 2 hold boxed numbers, which Conversions unboxes to long and int.
 MsgManagerImpl.uploadUnreadImpl((MsgManagerImpl) state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), (ResultCallback) state[3], (JoinPoint) state[4]); return null; } }
