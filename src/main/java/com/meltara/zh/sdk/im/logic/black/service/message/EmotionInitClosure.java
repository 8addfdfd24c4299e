/*
 * An AspectJ around-closure that runs EmotionServiceImpl's initialisation body with the config and
 * join point held in its state.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.frame.EmotionConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmotionInitClosure extends AroundClosure {

    public EmotionInitClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] dis) {
        Object[] state = this.state;
        // State layout is [0] service, [1] emotion config and [2] join point. The body is void, so
        // null goes back to the advice.
        EmotionServiceImpl.initBody((EmotionServiceImpl) state[0], (EmotionConfig) state[1], (JoinPoint) state[2]);
        return null;
    }
}
