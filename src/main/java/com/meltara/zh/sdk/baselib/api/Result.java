/*
 * Read-only view of an outcome: code, description, payload and success flag.
 */
package com.meltara.zh.sdk.baselib.api;

public interface Result<T> {
    int code();

    String description();

    T result();

    boolean isSuc();
}
