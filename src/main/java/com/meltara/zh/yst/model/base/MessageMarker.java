package com.meltara.zh.yst.model.base;

/**
 * A message body parsed from JSON (rich text, intent, comment …); {@link #getType()} tells which.
 */
public interface MessageMarker {

    UIMessageType getType();
}
