/*
 * Resumes openFixedItem for around advice. It passes the stored activity, the ConfigDataBean
 * argument and the join point, in that state order, to openFixedItem_aroundBody0 and returns the
 * result unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalInformationOpenFixedItemClosure extends AroundClosure {
    public PersonalInformationOpenFixedItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonalInformationActivity.openFixedItem_aroundBody0((PersonalInformationActivity) state[0], (ConfigDataBean) state[1], (JoinPoint) state[2]);
    }
}
