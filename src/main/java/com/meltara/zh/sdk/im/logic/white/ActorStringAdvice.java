/*
 * Holds the arguments of a captured call and, when run, replays them into
 * SessionManagerImpl2.createSessionBody, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMsgActor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.createSessionBody
 */
public class ActorStringAdvice extends AroundClosure {
    public ActorStringAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; slots are read by fixed position, with the target first
        // and the JoinPoint last.
        return SessionManagerImpl2.createSessionBody((SessionManagerImpl2) state[0], (IMsgActor) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
