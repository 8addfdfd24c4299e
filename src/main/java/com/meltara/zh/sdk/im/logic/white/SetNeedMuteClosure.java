/*
 * Carries setNeedMute's arguments for the login-check aspect; run unboxes slot 1 back to a boolean
 * with Conversions, since the array holds it boxed, then calls doSetNeedMute.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetNeedMuteClosure extends AroundClosure {
	
	public SetNeedMuteClosure(Object[] args) {
          super(args);  
	}
	
	public Object run(Object[] t)  {
		Object[] state = getState();
		SystemManagerImpl.doSetNeedMute((SystemManagerImpl) state[0],  Conversions.booleanValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
 		return null;
	}
}
