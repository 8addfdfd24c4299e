/*
 * Resumes deleteUserFromGroup on a PersonDetailActivity when AspectJ around advice proceeds. run
 * passes the activity in state[0] and the join point in state[1] to
 * deleteUserFromGroup_aroundBody8, then returns null for the void body.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonDetailDeleteUserFromGroupClosure extends AroundClosure {
    public PersonDetailDeleteUserFromGroupClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonDetailActivity.deleteUserFromGroup_aroundBody8((PersonDetailActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
