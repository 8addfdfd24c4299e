/*
 * Proceeds into MsgManagerImpl.readMsgImpl for the IMessage in state slot 1, with the manager in
 * slot 0 and the JoinPoint in slot 2, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureReturnMessageAlt extends AroundClosure { public ClosureReturnMessageAlt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.readMsgImpl((MsgManagerImpl) state[0], (IMessage) state[1], (JoinPoint) state[2]); } }
