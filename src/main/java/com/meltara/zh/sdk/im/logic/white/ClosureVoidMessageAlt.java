/*
 * Proceeds into MsgManagerImpl.sendMsgMerged, taking the manager, IMessage, ResultCallback and
 * JoinPoint from state in that order. allArgs is ignored and run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidMessageAlt extends AroundClosure { public ClosureVoidMessageAlt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.sendMsgMerged((MsgManagerImpl) state[0], (IMessage) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
