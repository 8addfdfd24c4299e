/*
 * Closure behind getTempletid that returns the raw templetid when advice proceeds, using the
 * instance and join point in its state.
 */
package com.meltara.zh.sdk.im.api.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TempletidClosure extends AroundClosure {
        public TempletidClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Expects the ReceiptContent at index 0 and the JoinPoint at index 1, as getTempletid
            // stores them.
            Object[] state = this.state;
            ReceiptContent receiptContent= (ReceiptContent) state[0];
            JoinPoint link = (JoinPoint) state[1];

            return ReceiptContent.templetidBody(receiptContent,link);
        }
    }
