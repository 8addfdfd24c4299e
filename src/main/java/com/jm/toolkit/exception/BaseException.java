/*
 * Checked exception for the toolkit, with an optional message passed to Exception.
 */
package com.jm.toolkit.exception;

public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;
    
    public BaseException() {
    }
    
    public BaseException(String message) {
        super(message);
    }
}
