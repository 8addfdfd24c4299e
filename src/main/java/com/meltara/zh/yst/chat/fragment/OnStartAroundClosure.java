/*
 * Lets AspectJ around advice run the wrapped onStart body. run passes state[0], state[1] and
 * state[2] to ChatInputFragment.onStart_aroundBody0 as the fragment, view and join point, then
 * returns null.
 */
package com.meltara.zh.yst.chat.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnStartAroundClosure extends AroundClosure {
    public OnStartAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ChatInputFragment.onStart_aroundBody0((ChatInputFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
