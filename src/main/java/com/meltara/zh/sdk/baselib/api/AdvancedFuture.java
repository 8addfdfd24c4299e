/*
 * Combines the abort, pause and resume contracts into one asynchronous-operation type.
 */
package com.meltara.zh.sdk.baselib.api;

public interface AdvancedFuture extends AbortableFuture,PausableFuture{
}
