/*
 * Lets the init aspect run the manager's constructor setup: run passes the stored manager and join
 * point to initialize and returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitClosure extends AroundClosure {
	
	public InitClosure(Object[] args) {
          super(args);  
	}
	
	public Object run(Object[] t)  {
		Object[] state = getState();
		SystemManagerImpl.initialize((SystemManagerImpl) state[0], (JoinPoint) state[1]);
 		return null;
	}
}
