package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * A message whose first byte is a method (0..127) is a request; one whose first byte has the high
 * bit set (a negative status such as -128 OK) is a response.
 */
public enum CinMessageType {
    CinRequest,
    CinResponse
}
