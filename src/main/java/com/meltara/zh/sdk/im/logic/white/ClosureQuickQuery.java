/*
 * Proceeds into MsgManagerImpl.queryQuickMsgImpl using the manager, QuickQueryParam and JoinPoint
 * from state. The allArgs passed to run are ignored, so only captured values reach the call.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.QuickQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureQuickQuery extends AroundClosure { public ClosureQuickQuery(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.queryQuickMsgImpl((MsgManagerImpl) state[0], (QuickQueryParam) state[1], (JoinPoint) state[2]); } }
