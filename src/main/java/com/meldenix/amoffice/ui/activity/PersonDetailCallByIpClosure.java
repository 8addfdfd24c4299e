/*
 * AspectJ around-advice closure that calls PersonDetailActivity.callByIp_aroundBody18 with the
 * captured activity, String argument and join point.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonDetailCallByIpClosure extends AroundClosure {
    public PersonDetailCallByIpClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonDetailActivity.callByIp_aroundBody18((PersonDetailActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        // Returns null because the body produces no value for proceed.
        return null;
    }
}
