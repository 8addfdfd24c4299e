/*
 * Lets LoginAuthAspect proceed into the real fetchAuthToken body. run unpacks the state array
 * filled by SystemManagerExtImpl.fetchAuthToken, in slot order instance, OutSysId, callback, join
 * point, and calls doFetchAuthToken.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FetchAuthTokenClosure extends AroundClosure {
    
    public FetchAuthTokenClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemManagerExtImpl.doFetchAuthToken(
                (SystemManagerExtImpl) state[0], (OutSysId) state[1], (ResultCallback) state[2], (JoinPoint) state[3]);
        // The args parameter is ignored, and null is returned because the wrapped method is void.
        return null;
    }
    
}
