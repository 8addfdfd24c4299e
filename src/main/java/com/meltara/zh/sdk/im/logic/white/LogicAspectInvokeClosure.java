package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure: unpacks the captured state and invokes the woven method body.
public class LogicAspectInvokeClosure
        extends AroundClosure
{
    /**
     * State must hold exactly the instance at slot 0 and the join point at slot 1.
     */
    public LogicAspectInvokeClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The args passed to run are ignored; the advice gets null from proceed.
        AttachmentManagerImpl.initManager((AttachmentManagerImpl)state[0], (JoinPoint)state[1]);
        return null;
    }
}
