/*
 * Lets an around advice proceed into AttachmentManagerImpl.queryAttachmentAsync. The four state
 * slots are cast, in order, to the AttachmentManagerImpl instance, a String, a ResultCallback and
 * the join point. run ignores args and returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LegacyScanQRAuthClosure extends AroundClosure {
    
    public LegacyScanQRAuthClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AttachmentManagerImpl.queryAttachmentAsync(
                (AttachmentManagerImpl) state[0], (String) state[1], (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
    
}
