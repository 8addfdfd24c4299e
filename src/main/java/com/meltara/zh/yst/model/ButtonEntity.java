/*
 * Rich-text element of type "btn" that stores its buttons under the JSON key "value".
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 富文本消息中的一组按钮（模版类型 "btn"）。
 */
@Keep
@GetCheck
public class ButtonEntity implements TypedMessage {
    /**
     * Fixed to "btn" with no setter, so getType always returns it.
     */
    private String type = "btn";
    @SerializedName("value")
    private List<ButtonValue> buttonList;

    /**
     * Keeps the given list as is; null is accepted.
     */
    public ButtonEntity(List<ButtonValue> buttonList) {
        this.buttonList = buttonList;
    }

    @Override
    public String getType() {
        return type;
    }

    public List<ButtonValue> getButtonList() {
        return buttonList;
    }

    static List<ButtonValue> getButtonList_aroundBody2(ButtonEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.buttonList;
    }

    static String getType_aroundBody0(ButtonEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.type;
    }
}
