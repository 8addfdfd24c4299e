/*
 * Holds a link message whose type is "link" and whose payload is a list of HyperLinkValue items,
 * which Gson maps to and from the JSON key "value". The list is set only by the constructor.
 * toString turns the items into text lines, and the static helpers at the end return the fields of
 * the instance they are given.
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
 * 外部链接
 */
@Keep
@GetCheck
public class HyperLinkEntity implements TypedMessage {

    /**
     * Set by the initializer and never reassigned by this class's own code, so getType returns it
     * as is.
     */
    private String type = "link";
    @SerializedName("value")
    private List<HyperLinkValue> linkList;

    @Override
    public String getType() {
        return type;
    }

    public HyperLinkEntity(List<HyperLinkValue> linkList) {
        this.linkList = linkList;
    }

    public List<HyperLinkValue> getLinkList() {
        return linkList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives ""; otherwise each item's text is followed by "\n", so two
        // items "x" and "y" give "x\ny\n".
        if (!ListUtils.isNullorEmpty(linkList)) {
            for (HyperLinkValue linkValue : linkList) {
                builder.append(linkValue.getText()).append("\n");
            }
        }
        return builder.toString();
    }


    /**
     * Returns the field directly, not through getLinkList.
     */
    static List<HyperLinkValue> getLinkList_aroundBody2(HyperLinkEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.linkList;
    }

    static String getType_aroundBody0(HyperLinkEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.type;
    }
}
