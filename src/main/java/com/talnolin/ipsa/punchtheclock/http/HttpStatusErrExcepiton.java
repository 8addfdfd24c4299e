package com.talnolin.ipsa.punchtheclock.http;

/**
 * HTTP状态异常: the server answered with a status other than 200.
 */
public class HttpStatusErrExcepiton extends Exception {

    public int code;
    public String errorMessage;

    public HttpStatusErrExcepiton(int code, String errorMessage) {
        super("HTTP " + code + " " + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }
}
