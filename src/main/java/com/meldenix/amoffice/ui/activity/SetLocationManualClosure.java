/*
 * Lets around advice proceed into BaiduMapActivity's setLocationManual body; the state holds the
 * activity, the PoiInfo and the join point in that order, and the body's result is returned.
 */
package com.meldenix.amoffice.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetLocationManualClosure extends AroundClosure {
    public SetLocationManualClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return BaiduMapActivity.setLocationManual_aroundBody2((BaiduMapActivity) state2[0], (PoiInfo) state2[1], (JoinPoint) state2[2]);
    }
}
