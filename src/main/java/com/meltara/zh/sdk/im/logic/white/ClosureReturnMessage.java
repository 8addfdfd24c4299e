/*
 * Proceeds into MsgManagerImpl.deleteMsgImpl with the manager, the IMessage and the JoinPoint
 * captured in state, and returns that method's result to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureReturnMessage extends AroundClosure { public ClosureReturnMessage(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.deleteMsgImpl((MsgManagerImpl) state[0], (IMessage) state[1], (JoinPoint) state[2]); } }
