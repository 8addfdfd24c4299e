/*
 * Holds getPCOnlineMuteState's captured state for an around aspect; run reads slot 0 as the
 * manager and slot 1 as the join point and returns the service result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetPCOnlineMuteStateClosure extends AroundClosure {
	
	public GetPCOnlineMuteStateClosure(Object[] args) {
          super(args);  
	}
	
	public Object run(Object[] t)  {
		Object[] state = getState();
		return SystemManagerImpl.doGetPCOnlineMuteState((SystemManagerImpl) state[0],  (JoinPoint) state[1]);
	}
}
