/*
 * AspectJ around closure for shareToZH. Its run method ignores its argument, takes the fragment
 * from state index 0 and the join point from index 1, and returns
 * ImageDetailFragment.shareToZH_aroundBody6 for them.
 */
package com.meldenix.amoffice.presenter.photoview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareToZHClosure extends AroundClosure {


    public ShareToZHClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;

        ImageDetailFragment fragment = (ImageDetailFragment) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];

        return ImageDetailFragment.shareToZH_aroundBody6(fragment, joinPoint);
    }
}
