/*
 * Around-closure that, once the AspectJ advice proceeds, returns
 * GestureManageActivity.gotoSetNumPwd_aroundBody2 run on the activity in state[0] and the join
 * point in state[1]; run's args are unused.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//AOP方法体，实现方法
public class GotoSetNumPwdClosure extends AroundClosure {

    public GotoSetNumPwdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return GestureManageActivity.gotoSetNumPwd_aroundBody2((GestureManageActivity) state[0], (JoinPoint) state[1]);
    }
}
