/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped refreshSessionListData
 * body, passing on the seven values held in the closure state.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.model.MessageView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RefreshSessionListDataClosure extends AroundClosure {
    public RefreshSessionListDataClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots run fragment, list, ConverseBean, MessageView, list, boxed int, join point.
        // Conversions.intValue unboxes slot 5, and a different order at construction would fail
        // these casts.
        SessionListFragment.refreshSessionListData_aroundBody56((SessionListFragment) state[0], (List) state[1], (ConverseBean) state[2], (MessageView) state[3], (List) state[4], Conversions.intValue(state[5]), (JoinPoint) state[6]);
        return null;
    }
}
