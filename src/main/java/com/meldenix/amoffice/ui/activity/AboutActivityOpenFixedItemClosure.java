/*
 * Lets around advice proceed into AboutActivity.openFixedItem_aroundBody2, passing along the
 * ConfigDataBean that was captured with the activity and JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutActivityOpenFixedItemClosure extends AroundClosure {
    public AboutActivityOpenFixedItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Here state has three entries in a fixed order: the activity, then the ConfigDataBean,
        // then the JoinPoint.
        return AboutActivity.openFixedItem_aroundBody2((AboutActivity) state[0], (ConfigDataBean) state[1], (JoinPoint)state[2]);
    }
}
