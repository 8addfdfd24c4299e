/*
 * The two directions a query can run: forward or backward.
 */
package com.meltara.zh.sdk.baselib.api;

public enum  QueryDirection {

    FORWARD,

    BACKWARD;

}
