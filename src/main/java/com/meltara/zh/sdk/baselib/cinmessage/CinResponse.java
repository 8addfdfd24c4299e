package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * A message whose leading byte is a status: -128 (0x80) OK, -78 (0xB2) partial (more responses
 * follow), others are failures (-127 bad sign key, -126 handler error, -124 no such user,
 * -123 forbidden, ...). A response echoes the request's From, To, CallId and Csequence headers,
 * so that it is matched with its request by key.
 */
public class CinResponse extends CinMessage {
    public static final byte OK = (byte) 0x80;

    public CinResponse(byte statusCode) {
        super(statusCode);
    }

    public CinResponse(CinRequest request) {
        this(request, OK);
    }

    public CinResponse(CinRequest request, byte statusCode) {
        super(statusCode);
        if (request != null) {
            addHeader(request.getHeader(CinHeaderType.From));
            addHeader(request.getHeader(CinHeaderType.To));
            addHeader(request.getHeader(CinHeaderType.CallId));
            addHeader(request.getHeader(CinHeaderType.Csequence));
        }
    }

    public byte getStatusCode() {
        return method;
    }

    public boolean isResponseCode(byte statusCode) {
        return method == statusCode;
    }

    /**
     * The server's error text, carried in header 0x85; "" when it sent none.
     */
    public String getErrMsg() {
        return getStringHeader(CinHeaderType.MsgType, "");
    }
}
