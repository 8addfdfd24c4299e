/*
 * Replays a captured call into AttachmentManagerImpl.queryAttachment with the target, a String and
 * the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 AttachmentManagerImpl.queryAttachment
 */
public class StringQueryAdvice extends AroundClosure {
    public StringQueryAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The String in state[1] is cast, not converted, so a non-String value throws.
        return AttachmentManagerImpl.queryAttachment((AttachmentManagerImpl) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
