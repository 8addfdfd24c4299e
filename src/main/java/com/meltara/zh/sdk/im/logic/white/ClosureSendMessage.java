/*
 * Proceeds into MsgManagerImpl.sendMsgWithVerifyImpl with the manager, IMessage, ResultCallback
 * and JoinPoint from state slots 0 to 3.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureSendMessage extends AroundClosure { public ClosureSendMessage(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 // The call is made as a statement, so run yields null to the advice rather than any value from
 // it.
 MsgManagerImpl.sendMsgWithVerifyImpl((MsgManagerImpl) state[0], (IMessage) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
