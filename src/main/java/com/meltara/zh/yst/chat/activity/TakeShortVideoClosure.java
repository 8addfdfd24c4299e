/*
 * AspectJ around-closure for the short-video action: run ignores its arguments, passes the
 * presenter and JoinPoint from state slots 0 and 1 to takeShortVideo_aroundBody2, and returns
 * null.
 */
package com.meltara.zh.yst.chat.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TakeShortVideoClosure extends AroundClosure {
    public TakeShortVideoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseChatActivityPresenter.takeShortVideo_aroundBody2((BaseChatActivityPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
