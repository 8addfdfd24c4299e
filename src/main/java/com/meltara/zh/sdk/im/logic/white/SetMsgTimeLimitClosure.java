/*
 * Around-advice closure for setMsgTimeLimit. Its run reads state as manager, boxed account id,
 * limit, callback and join point. It unboxes the id with Conversions.longValue, calls
 * setMsgTimeLimitImpl, and returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetMsgTimeLimitClosure extends AroundClosure {
    public SetMsgTimeLimitClosure(Object[] data) {
        super(data);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PublicManagerExtImpl.setMsgTimeLimitImpl((PublicManagerExtImpl) state[0], Conversions.longValue(state[1]), (PublicMsgTimeLimitDef) state[2], (ResultCallback) state[3], (JoinPoint) state[4]);
        return null;
    }
}
