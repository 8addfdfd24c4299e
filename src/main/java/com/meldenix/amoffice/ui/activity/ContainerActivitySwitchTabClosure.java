/*
 * Lets an AspectJ around advice proceed into ContainerActivity.switchTab_aroundBody2: the state
 * holds the activity, a boxed int tab argument unboxed through Conversions.intValue, then the
 * JoinPoint; the body's result is returned unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ContainerActivitySwitchTabClosure extends AroundClosure {
    public ContainerActivitySwitchTabClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return ContainerActivity.switchTab_aroundBody2((ContainerActivity) tempState[0], Conversions.intValue(tempState[1]), (JoinPoint) tempState[2]);
    }
}
