/*
 * Carries the arguments of one LocalImgAdapter.selectByGroup call so that the around advice can
 * later run toggleGroupSelection with them.
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectByGroupClosure extends AroundClosure {
    public SelectByGroupClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state in the order selectByGroup stores it: adapter, time, location, holder,
        // join point.
        Object[] state = this.state;
        LocalImgAdapter adapter = LocalImgAdapter.class.cast(state[0]);
        String time = (String)state[1];
        String locationName = (String)state[2];
        LocalImgAdapter.HeaderViewHolder holder = (LocalImgAdapter.HeaderViewHolder)state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        return LocalImgAdapter.toggleGroupSelection(adapter, time, locationName, holder, joinPoint);
    }
}
