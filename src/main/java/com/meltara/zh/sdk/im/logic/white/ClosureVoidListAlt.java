/*
 * Proceeds into MsgManagerImpl.uploadReadMsgMerged with the same state layout as ClosureVoidList:
 * manager, raw List, ResultCallback and JoinPoint in slots 0 to 3. run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureVoidListAlt extends AroundClosure { public ClosureVoidListAlt(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 MsgManagerImpl.uploadReadMsgMerged((MsgManagerImpl) state[0], (List) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
