package com.meltara.ipcall.base.injection.helper;

/**
 * Kind of resource an injected field is loaded as (AppUtils.loadResource picks the Resources call
 * by this order).
 */
public enum ResType {
    Animation,
    Boolean,
    Color,
    ColorStateList,
    Dimension,
    DimensionPixelOffset,
    DimensionPixelSize,
    Drawable,
    Integer,
    IntArray,
    Movie,
    String,
    StringArray,
    Text,
    TextArray,
    Xml
}
