/*
 * Proceeds into MsgManagerImpl.createMsg with the manager, IMsgActor, IMsgPayload and JoinPoint
 * from state slots 0 to 3, and returns its result unchanged. allArgs is not read.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureReturnActorPayload extends AroundClosure { public ClosureReturnActorPayload(Object[] args) { super(args); }

 @Override
 public Object run(Object[] allArgs) {
 Object[] state = this.state;
 return MsgManagerImpl.createMsg((MsgManagerImpl) state[0], (IMsgActor) state[1], (IMsgPayload) state[2], (JoinPoint) state[3]); } }
