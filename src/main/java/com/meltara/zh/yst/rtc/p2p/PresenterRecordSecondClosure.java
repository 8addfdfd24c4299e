/*
 * AspectJ around-closure whose run ignores its parameter and passes the stored
 * P2pVideoChatPresenter, RecordParam and JoinPoint, in that order, to
 * P2pVideoChatPresenter.getBucketName.
 */
package com.meltara.zh.yst.rtc.p2p;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class PresenterRecordSecondClosure extends AroundClosure {
	public PresenterRecordSecondClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return P2pVideoChatPresenter.getBucketName((P2pVideoChatPresenter)state[0], (RecordParam)state[1], (JoinPoint)state[2]);
	}
}
