/*
 * AspectJ around-closure that unpacks the state built in AvatarKeeper.updateAvatar: keeper,
 * actorId unboxed with Conversions.longValue, callback and join point. It runs updateAvatarBody
 * and always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.avatar;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UpdateAvatarClosure extends AroundClosure {

    public UpdateAvatarClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        AvatarKeeper.updateAvatarBody((AvatarKeeper)state[0], Conversions.longValue(state[1]), (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
