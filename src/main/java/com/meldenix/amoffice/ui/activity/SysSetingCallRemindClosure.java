/*
 * Lets AspectJ around advice proceed into SysSetingActivity.callRemind_aroundBody4, replaying the
 * activity, the clicked View and the JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysSetingCallRemindClosure extends AroundClosure {
    public SysSetingCallRemindClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds three entries in order: the activity, the View, then the JoinPoint, and the
        // body's result is returned as is.
        return  SysSetingActivity.callRemind_aroundBody4((SysSetingActivity) state[0], (View) state[1], (JoinPoint)state[2]);
    }
}
