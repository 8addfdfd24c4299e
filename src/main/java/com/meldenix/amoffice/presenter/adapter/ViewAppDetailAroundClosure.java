package com.meldenix.amoffice.presenter.adapter;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state array holds [0] adapter, [1] MyHolder, [2] ConfigDataBean, [3] JoinPoint, which are
 * forwarded to addAppBody (the closure of addApp). The array passed to run is not used.
 */
public class ViewAppDetailAroundClosure extends AroundClosure {
    public ViewAppDetailAroundClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        AddMyApplicationAdapter.MyHolder localMyHolder = (AddMyApplicationAdapter.MyHolder)arrayOfObject[1];
        AddMyApplicationAdapter localAddMyApplicationAdapter = (AddMyApplicationAdapter)arrayOfObject[0];
        JoinPoint localJoinPoint = (JoinPoint)arrayOfObject[3];
        ConfigDataBean localConfigDataBean = (ConfigDataBean)arrayOfObject[2];
        return AddMyApplicationAdapter.addAppBody(localAddMyApplicationAdapter, localMyHolder, localConfigDataBean, localJoinPoint);
    }
}
