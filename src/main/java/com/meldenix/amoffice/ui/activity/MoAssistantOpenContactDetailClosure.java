/*
 * AspectJ around-advice closure: run unpacks the activity, a UsersBean and the join point from its
 * state and returns whatever MoAssistantActivity.openContactDetail_aroundBody14 returns.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantOpenContactDetailClosure extends AroundClosure {
    public MoAssistantOpenContactDetailClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the state order: activity, user bean, join point.
        return MoAssistantActivity.openContactDetail_aroundBody14((MoAssistantActivity) state[0], (UsersBean) state[1], (JoinPoint) state[2]);
    }
}
