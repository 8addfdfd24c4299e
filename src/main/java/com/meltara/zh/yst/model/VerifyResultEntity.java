/*
 * Carries a verification result as an untyped payload with a settable type code, unlike the
 * fixed-type entities; type stays null until setType is called.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.model.base.TypedMessage;

/**
 * 验证结果
 *
 */
@Keep
@GetCheck
public class VerifyResultEntity implements TypedMessage {
	private Object param;
	private String type;

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
