/*
 * Holds a message whose type is "dtl" and whose payload is a list of HyperLinkValue items, which
 * Gson maps to and from the JSON key "value". The list comes in through the constructor and has no
 * setter. toString turns the items into text lines, and the static helpers at the end read each
 * field straight from the instance they are given.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
@GetCheck
public class DetailEntity implements TypedMessage {

    /**
     * Set by the initializer and never reassigned by this class's own code, so getType returns it
     * unchanged.
     */
    private String type = "dtl";
    @SerializedName("value")
    private List<HyperLinkValue> detailList;

    @Override
    public String getType() {
        return type;
    }

    public DetailEntity(List<HyperLinkValue> detailList) {
        this.detailList = detailList;
    }

    public List<HyperLinkValue> getDetailList() {
        return detailList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives an empty string; otherwise each item's text is followed by a
        // newline, so texts "a" and "b" give "a\nb\n".
        if (!ListUtils.isNullorEmpty(detailList)) {
            for (HyperLinkValue linkValue : detailList) {
                builder.append(linkValue.getText()).append("\n");
            }
        }
        return builder.toString();
    }


    /**
     * Returns the field directly rather than through getDetailList, so a null instance argument
     * throws.
     */
    static List<HyperLinkValue> getDetailList_aroundBody2(DetailEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.detailList;
    }

    static String getType_aroundBody0(DetailEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.type;
    }
}
