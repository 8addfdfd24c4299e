package com.meltara.zh.sdk.baselib.db.exception;

/**
 * Checked: a config store has no value for the requested key.
 */
public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String message) {
        super(message);
    }
}
