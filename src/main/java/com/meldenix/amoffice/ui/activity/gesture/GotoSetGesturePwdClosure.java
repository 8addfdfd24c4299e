/*
 * Around-closure that, once the AspectJ advice proceeds, returns
 * GestureManageActivity.gotoSetGesturePwd_aroundBody4 run on the activity in state[0] and the join
 * point in state[1]; run's args are unused.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//AOP方法体，实现方法
public class GotoSetGesturePwdClosure extends AroundClosure {

    public GotoSetGesturePwdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return GestureManageActivity.gotoSetGesturePwd_aroundBody4((GestureManageActivity) state[0], (JoinPoint) state[1]);
    }
}
