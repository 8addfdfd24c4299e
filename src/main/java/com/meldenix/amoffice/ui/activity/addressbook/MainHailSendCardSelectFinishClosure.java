/*
 * Lets around advice on MainAddressActivity's hailSendCardSelectFinish proceed into the method
 * body, passing the stored UsersBean through unchanged.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original hailSendCardSelectFinish body.
public class MainHailSendCardSelectFinishClosure extends AroundClosure {
    public MainHailSendCardSelectFinishClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the captured array rather than run's own args, so values supplied at proceed time
        // do not reach the body; the body's return value goes back to the advice.
        Object[] state = this.state;
        return MainAddressActivity.hailSendCardSelectFinish_aroundBody18((MainAddressActivity) state[0], (UsersBean) state[1],
                (JoinPoint) state[2]);
    }
}
