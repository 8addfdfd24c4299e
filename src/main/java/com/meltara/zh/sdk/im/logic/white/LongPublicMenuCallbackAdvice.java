/*
 * Replays a captured call into PublicManagerImpl.sendMenuMsgBody with the target, a long, an
 * IPublicMenu, a ResultCallback and the JoinPoint. run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.sendMenuMsgBody
 */
public class LongPublicMenuCallbackAdvice extends AroundClosure {
    public LongPublicMenuCallbackAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five slots are read in order, and a null long slot unboxes to 0. A wrong type in any
        // slot throws ClassCastException.
        PublicManagerImpl.sendMenuMsgBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (IPublicMenu) state[2], (ResultCallback) state[3], (JoinPoint) state[4]);
        return null;
    }
}
