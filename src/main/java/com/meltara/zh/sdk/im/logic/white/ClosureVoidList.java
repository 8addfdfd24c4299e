/*
 * Proceeds into MsgManagerImpl.uploadReadMsgImpl with the manager, a raw List, a ResultCallback
 * and the JoinPoint from state. The List cast checks only the type, not its elements.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidList extends AroundClosure { public ClosureVoidList(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.uploadReadMsgImpl((MsgManagerImpl) state[0], (List) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
