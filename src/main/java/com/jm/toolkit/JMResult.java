package com.jm.toolkit;

/**
 * Error part of a native reply, parsed by fastjson from the result JSON. The code travels as an int
 * and reads back as a JMErrorCode, so callers compare it with the enum constants.
 */
public class JMResult {
    private int code;
    private String message;

    public JMErrorCode getCode() {
        return JMErrorCode.fromInt(code);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toJSONString() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        return json.toJSONString();
    }

    @Override
    public String toString() {
        return "JMResult{code=" + code + ", message='" + message + "'}";
    }
}
