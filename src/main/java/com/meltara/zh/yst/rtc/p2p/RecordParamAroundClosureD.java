/*
 * Around closure that lets advice proceed into P2pVideoChatPresenter.getBucketNameForDownload,
 * using a presenter, a RecordParam and a JoinPoint held in its state array.
 */
package com.meltara.zh.yst.rtc.p2p;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordParamAroundClosureD extends AroundClosure {
	public RecordParamAroundClosureD(Object[] args) {super(args); }
	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		// The state array must hold presenter, param and join point in that order, or these casts
		// throw ClassCastException.
		Object[] state = this.state;
		P2pVideoChatPresenter presenter = (P2pVideoChatPresenter) state[0];
		RecordParam param = (RecordParam) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		return P2pVideoChatPresenter.getBucketNameForDownload(presenter, param, thisJoinPoint);
	}
}
