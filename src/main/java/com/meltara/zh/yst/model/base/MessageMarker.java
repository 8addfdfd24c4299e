package com.meltara.zh.yst.model.base;

/**
 * This is an empty marker interface that declares no methods and only tags the types that
 * implement it.
 */
public interface MessageMarker {

}
