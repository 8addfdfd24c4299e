/*
 * Wraps a deferred call to CallManagerImpl.getOuterId so an around advice can proceed with it and
 * receive its result. The state array must hold the manager, a RecordParam and a JoinPoint, in
 * that order.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallManagerRecordClosure extends AroundClosure {

  public CallManagerRecordClosure(Object[] args) {
    super(args);
  }

  @Override 
  public Object run(Object[] args) {
    Object[] state = this.state;
    return CallManagerImpl.getOuterId((CallManagerImpl) state[0],(RecordParam) state[1],(JoinPoint) state[2]);
  }
}
