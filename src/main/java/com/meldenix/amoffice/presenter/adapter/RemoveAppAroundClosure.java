/*
 * An AspectJ around closure that unpacks its captured state array: [0] the
 * AddMyApplicationAdapter, [1] its MyHolder, [2] the ConfigDataBean and [3] the JoinPoint. It
 * passes these to AddMyApplicationAdapter.removeAppBody and returns that result; the args given to
 * run are ignored.
 */
package com.meldenix.amoffice.presenter.adapter;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveAppAroundClosure extends AroundClosure {
    public RemoveAppAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddMyApplicationAdapter.MyHolder holder = (AddMyApplicationAdapter.MyHolder)state[1];
        AddMyApplicationAdapter adapter = (AddMyApplicationAdapter)state[0];
        JoinPoint joinPoint = (JoinPoint)state[3];
        ConfigDataBean configDataBean = (ConfigDataBean)state[2];
        return AddMyApplicationAdapter.removeAppBody(adapter, holder, configDataBean, joinPoint);
    }
}
