/*
 * Proceeds into MsgManagerImpl.checkOverdueUnreadMsgImpl with the manager, MsgQueryParam and
 * JoinPoint from state slots 0 to 2, and hands back its result. allArgs is ignored.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.MsgQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureReturnQueryParam extends AroundClosure { public ClosureReturnQueryParam(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.checkOverdueUnreadMsgImpl((MsgManagerImpl) state[0], (MsgQueryParam) state[1], (JoinPoint) state[2]); } }
