/*
 * Carries the adapter, the tapped ConfigDataBean and the join point, so that AppEventLogAspect can
 * proceed into HomeConfigAdapter.showAppItem; the state order must match the array built in
 * openAppItem.
 */
package com.meldenix.amoffice.presenter.adapter.home;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenAppItemClosure extends AroundClosure {
    public OpenAppItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HomeConfigAdapter
                .showAppItem((HomeConfigAdapter) state[0], (ConfigDataBean) state[1], (JoinPoint) state[2]);
    }
}
