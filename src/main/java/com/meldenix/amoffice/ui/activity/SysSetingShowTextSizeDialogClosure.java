/*
 * Lets AspectJ around advice proceed into SysSetingActivity.showTextSizeDialog_aroundBody10,
 * passing along the View captured with the activity and JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysSetingShowTextSizeDialogClosure extends AroundClosure {
    public SysSetingShowTextSizeDialogClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Three entries are expected in state: the activity at 0, the View at 1 and the JoinPoint
        // at 2.
        return  SysSetingActivity.showTextSizeDialog_aroundBody10((SysSetingActivity) state[0], (View) state[1], (JoinPoint)state[2]);
    }
}
