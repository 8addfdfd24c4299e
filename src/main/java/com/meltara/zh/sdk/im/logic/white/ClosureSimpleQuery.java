/*
 * Proceeds into MsgManagerImpl.getMessagesImpl with the manager, SimpleQueryParam and JoinPoint
 * captured in state, and returns that method's result. The allArgs of run go unread.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.SimpleQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureSimpleQuery extends AroundClosure { public ClosureSimpleQuery(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.getMessagesImpl((MsgManagerImpl) state[0], (SimpleQueryParam) state[1], (JoinPoint) state[2]); } }
