/*
 * Proceeds into AttachmentManagerImpl.uploadFileImpl, not a MsgManagerImpl method. It passes the
 * AttachmentManagerImpl, a String, a ResultCallback and the JoinPoint from state, then returns
 * null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureSessionVoid extends AroundClosure { public ClosureSessionVoid(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 AttachmentManagerImpl.uploadFileImpl((AttachmentManagerImpl) state[0], (String) state[1], (ResultCallback) state[2], (JoinPoint) state[3]); return null; } }
