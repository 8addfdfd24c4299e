/*
 * Closure for getOutid: run unpacks the instance and join point that getOutid stored and returns
 * the raw outid through outidBody.
 */
package com.meltara.zh.sdk.im.api.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OutidClosure extends AroundClosure {
        public OutidClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Relies on getOutid placing the instance at index 0 and the join point at index 1.
            Object[] state = this.state;
            ReceiptContent receiptContent= (ReceiptContent) state[0];
            JoinPoint link = (JoinPoint) state[1];

            return ReceiptContent.outidBody(receiptContent,link);
        }
    }
