/*
 * Holds the ordered steps of a how-to group as text values, tagged with the fixed type code step.
 * RichTextMessage checks that code to pick entries for its summary, and toString prints one step's
 * text per line.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分步骤操作
 *
 */
@Keep
@GetCheck
public class StepEntity implements TypedMessage {

	private String type = "step";

	@SerializedName("value")
	private List<TextValue> stepList;

	public StepEntity(List<TextValue> stepList) {
		this.stepList = stepList;
	}

	@Override
	public String getType() {
		return type;
	}

	public List<TextValue> getStepList() {
		return stepList;
	}

	@Override
	public String toString() {
		// A null or empty list gives an empty string, and a step with null text prints as null.
		StringBuilder sb=new StringBuilder();
		if(!ListUtils.isNullorEmpty(stepList)) {
			for (TextValue tv : stepList) {
				sb.append(tv.getText()).append("\n");
			}
		}
		return sb.toString();
	}

    static String getType_aroundBody0(StepEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.type;
    }
}
