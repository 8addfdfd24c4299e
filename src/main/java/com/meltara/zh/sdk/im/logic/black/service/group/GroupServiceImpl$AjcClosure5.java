/*
 * Lets AspectJ advice proceed into searchMembers_aroundBody4, passing the service, search string
 * and join point from state, and returns its result unchanged.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupServiceImpl$AjcClosure5 extends AroundClosure {
    public GroupServiceImpl$AjcClosure5(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        return GroupServiceImpl.searchMembers_aroundBody4((GroupServiceImpl) state[0], (String) state[1],
                (JoinPoint) state[2]);
    }
}
