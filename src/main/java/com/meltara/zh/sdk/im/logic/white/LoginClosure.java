/*
 * Holds login's arguments for the request-merging aspect; when proceeded, run unpacks manager,
 * login info, callback and join point in that array order and calls doLogin, returning null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClosure extends AroundClosure {
	
	public LoginClosure(Object[] args) {
          super(args);  
	}
	
	public Object run(Object[] t)  {
		Object[] state = getState();
		SystemManagerImpl.doLogin((SystemManagerImpl) state[0],  (LoginInfo) state[1], (ResultCallback) state[2], (JoinPoint) state[3]);
 		return null;
	}
}
