/*
 * Proceeds into MsgManagerImpl.sendMsgImpl with the manager, IMessage, ResultCallback and
 * JoinPoint stored in state slots 0 to 3. run returns null because the call's value, if any, is
 * not kept.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidMessage extends AroundClosure { public ClosureVoidMessage(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.sendMsgImpl((MsgManagerImpl) state[0], (IMessage) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
