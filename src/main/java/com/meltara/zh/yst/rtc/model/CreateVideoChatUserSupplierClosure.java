package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CreateVideoChatData.getUserSelectedSupplier: state[0] is the target, then the arguments, then the join point.
 */
public class CreateVideoChatUserSupplierClosure extends AroundClosure {
    public CreateVideoChatUserSupplierClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CreateVideoChatData.getUserSelectedSupplier_aroundBody0((CreateVideoChatData) state[0], (JoinPoint) state[1]);
    }
}
