/*
 * Proceeds into MsgManagerImpl.noOp with only the manager and JoinPoint from state, ignoring
 * allArgs and returning null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidNoArgs extends AroundClosure { public ClosureVoidNoArgs(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.noOp((MsgManagerImpl) state[0], (JoinPoint) state[1]); return null; } }
