/*
 * AspectJ around closure for sharing to WeChat. Its run method takes the fragment, a boolean and
 * the join point from state indexes 0 to 2 and returns the result of
 * ImageDetailFragment.shareToWeChat_aroundBody8.
 */
package com.meldenix.amoffice.presenter.photoview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShareToWeChatClosure extends AroundClosure {


    public ShareToWeChatClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;

        ImageDetailFragment fragment = (ImageDetailFragment) state[0];
        // Conversions.booleanValue unboxes the stored Boolean back to a primitive.
        boolean sertvValue = Conversions.booleanValue(state[1]);
        JoinPoint joinPoint = (JoinPoint) state[2];

        return ImageDetailFragment.shareToWeChat_aroundBody8(fragment, sertvValue, joinPoint);
    }
}
