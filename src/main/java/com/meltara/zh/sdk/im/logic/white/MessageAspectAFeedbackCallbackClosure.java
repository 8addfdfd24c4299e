/*
 * Lets around advice resume MsgManagerExtImpl.doFeedbackMsg by replaying the call held in the
 * closure's state array.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.FeedbackParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class MessageAspectAFeedbackCallbackClosure
        extends AroundClosure
{
    public MessageAspectAFeedbackCallbackClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Expects the instance, a FeedbackParam, the callback and the join point in that order.
        // Each is a plain cast, and null is always returned.
        MsgManagerExtImpl.doFeedbackMsg((MsgManagerExtImpl)state[0], (FeedbackParam)state[1], (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}
