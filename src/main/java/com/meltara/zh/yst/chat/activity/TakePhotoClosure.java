/*
 * AspectJ around-closure for the presenter's photo action: run ignores its arguments and calls
 * takePhoto_aroundBody0 with the presenter and JoinPoint held in state slots 0 and 1, then returns
 * null.
 */
package com.meltara.zh.yst.chat.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TakePhotoClosure extends AroundClosure {
    public TakePhotoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseChatActivityPresenter.takePhoto_aroundBody0((BaseChatActivityPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
