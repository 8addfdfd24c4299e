/*
 * Resumes disconnectScanner on a ScannersActivity when AspectJ around advice proceeds, reading
 * every argument from state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ScannersDisconnectScannerClosure extends AroundClosure {
    public ScannersDisconnectScannerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int argument sits boxed in state[1] and is unboxed with Conversions.intValue before
        // the body runs; for example, a stored Integer 2 arrives as int 2.
        return ScannersActivity.disconnectScanner_aroundBody0((ScannersActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
