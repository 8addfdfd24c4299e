/*
 * Declares one accessor, getType, that reports a message's type as a String.
 */
package com.meltara.zh.yst.model.base;

public interface TypedMessage {

    String getType();
}
