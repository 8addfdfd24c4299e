/*
 * Proceeds from around advice into MsgManagerImpl.deleteQuickMsgImpl. State must hold the manager,
 * a QuickDeleteParam and the JoinPoint at slots 0 to 2, or the casts throw.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.QuickDeleteParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureQuickDelete extends AroundClosure { public ClosureQuickDelete(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.deleteQuickMsgImpl((MsgManagerImpl) state[0], (QuickDeleteParam) state[1], (JoinPoint) state[2]); } }
