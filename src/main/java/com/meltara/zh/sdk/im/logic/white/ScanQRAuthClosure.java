/*
 * Lets LoginAuthAspect proceed into the real scanQRAuth body. run unpacks the state slots
 * (instance, QR content, callback, join point) into a call to doScanQRAuth and returns null, as
 * the method is void.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanQRAuthClosure extends AroundClosure {
    
    public ScanQRAuthClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemManagerExtImpl.doScanQRAuth(
                (SystemManagerExtImpl) state[0], (String) state[1], (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
    
}
