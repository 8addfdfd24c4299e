/*
 * AspectJ around-closure that unpacks AvatarManagerImpl's constructor state (manager, join point)
 * and runs initManagerBody, which assigns the manager's fields; it always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.avatar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitManagerClosure extends AroundClosure {

    public InitManagerClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        AvatarManagerImpl.initManagerBody((AvatarManagerImpl)state[0], (JoinPoint)state[1]);
        return null;
    }
}
