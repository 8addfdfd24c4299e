/*
 * An AspectJ around-closure that runs the held batch-insert body of ChatMsgServiceImpl when advice
 * proceeds, boxing its boolean result for the advice.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChatMsgInsertBatchClosure extends AroundClosure {

    public ChatMsgInsertBatchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] dis) {
        Object[] state = this.state;
        // State layout is [0] service, [1] message map, [2] boxed boolean flag (unboxed through
        // Conversions) and [3] join point. The order must match the array the caller builds.
        return Boolean.valueOf(ChatMsgServiceImpl.insertBatchMsg_aroundBody2((ChatMsgServiceImpl) state[0], (Map) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]));
    }
}
