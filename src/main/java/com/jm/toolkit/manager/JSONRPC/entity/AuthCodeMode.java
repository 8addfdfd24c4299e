package com.jm.toolkit.manager.JSONRPC.entity;

/**
 * set mode when applyAuthcode
 */
public class AuthCodeMode {
    /**
     * Passed unchanged as the mode string of the auth-code request.
     */
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
}
