/*
 * Token gateway failure carrying two strings; no message reaches Exception, so getMessage returns
 * null.
 */
package com.talnolin.ipsa.punchtheclock.http;

/**
 * 网关异常
 */
public class TokenErrorExcepiton extends Exception {

    public String err;
    public String errorMessage;

    public TokenErrorExcepiton(String err, String errorMessage){
        this.err=err;
        this.errorMessage=errorMessage;
    }
}
