/*
 * Marker subtype of ZHInfo that writable fields are bound to.
 */
package com.meltara.zh.sdk.baselib.api;

public interface ZHMutableInfo extends ZHInfo {
}
