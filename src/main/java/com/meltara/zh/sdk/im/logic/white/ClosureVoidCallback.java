/*
 * Proceeds into MsgManagerImpl.getExternalMessagesImpl with the manager, a ResultCallback and the
 * JoinPoint from state slots 0 to 2, then returns null to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidCallback extends AroundClosure { public ClosureVoidCallback(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.getExternalMessagesImpl((MsgManagerImpl) state[0], (ResultCallback) state[1], (JoinPoint) state[2]); return null; } }
