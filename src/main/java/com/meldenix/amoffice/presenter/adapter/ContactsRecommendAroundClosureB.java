/*
 * Holds the arguments captured for a view holder's cancelUserTop call, so AspectJ around advice
 * can run that call's original body later through run().
 */
package com.meldenix.amoffice.presenter.adapter;

import com.meldenix.amoffice.model.bean.UserStatusBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactsRecommendAroundClosureB extends AroundClosure {
    public ContactsRecommendAroundClosureB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots hold the view holder, the user bean and the join point; the args passed
        // to run are not used.
        return ContactsRecommendAdapter.ViewHolder.cancelUserTop_aroundBody2((ContactsRecommendAdapter.ViewHolder) state[0], (UserStatusBean) state[1], (JoinPoint) state[2]);
    }
}
