/*
 * Proceeds into MsgManagerImpl.undoMsgImpl with the manager, IMessage, ResultCallback and
 * JoinPoint held in state. run then returns null, since no value from that call is kept.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureSendMessageRetry extends AroundClosure { public ClosureSendMessageRetry(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.undoMsgImpl((MsgManagerImpl) state[0], (IMessage) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
