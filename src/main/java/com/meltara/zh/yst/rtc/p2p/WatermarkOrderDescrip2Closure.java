/*
 * AspectJ around-closure; run ignores its parameter and forwards state entries 0 to 2, cast to
 * P2POnlineActivity, WaterMark and JoinPoint, to watermarkOrderDescrip2_aroundBody10.
 */
package com.meltara.zh.yst.rtc.p2p;

import com.meltara.zh.sdk.rtc.api.model.WaterMark;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class WatermarkOrderDescrip2Closure extends AroundClosure {
	public WatermarkOrderDescrip2Closure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return P2POnlineActivity.watermarkOrderDescrip2_aroundBody10((P2POnlineActivity)state[0], (WaterMark)state[1], (JoinPoint)state[2]);
	}
}
