package com.jm.toolkit.manager.JSONRPC.entity;

/**
 * set channel when applyAuthcode
 */
public class AuthCodeChannel {
    /**
     * Passed unchanged as the channel string of the auth-code request.
     */
    public static final String TEXT = "text";
    public static final String VOICE = "voice";
}
