/*
 * Carries RTCComponent.onCreate's arguments into the around advice. run ignores its parameter,
 * unpacks state in the order RTCComponent builds it, calls onCreateBody and returns null for the
 * void method.
 */
package com.meltara.zh.sdk.rtc;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RTCComponentOnCreateClosure extends AroundClosure {

  public RTCComponentOnCreateClosure(Object[] args) {
    super(args);
  }

  @Override 
  public Object run(Object[] args) {
    Object[] state = this.state;
    RTCComponent.onCreateBody((RTCComponent) state[0],(Context) state[1],(ZHConfig) state[2],(ZHInitListener) state[3],(JoinPoint) state[4]);
    return null;
  }
}
