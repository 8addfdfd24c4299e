/*
 * Holds an image message whose type is "img" and whose payload is a list of ImageValue items,
 * which Gson maps to and from the JSON key "value". The list is set only by the constructor.
 * toString is not overridden, unlike the link entities.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
@GetCheck
public class ImageEntity implements TypedMessage {

    /**
     * Set by the initializer and never reassigned by this class's own code.
     */
    private String type = "img";
    @SerializedName("value")
    private List<ImageValue> imageList;

    public ImageEntity(List<ImageValue> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getType() {
        return type;
    }

    public List<ImageValue> getImageList() {
        return imageList;
    }

    /**
     * Returns the list field directly, not through getImageList.
     */
    static List<ImageValue> getImageList_aroundBody2(ImageEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.imageList;
    }

    static String getType_aroundBody0(ImageEntity ajc$this, JoinPoint joinPoint) {
        return ajc$this.type;
    }
}
