/*
 * An unchecked exception with the four standard constructors, each passing its message and cause
 * unchanged to RuntimeException.
 */
package com.meltara.zh.sdk.baselib.db.exception;

public class WrongTypeException extends RuntimeException {

    public WrongTypeException() {
    }

    public WrongTypeException(String message) {
        super(message);
    }

    public WrongTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongTypeException(Throwable cause) {
        super(cause);
    }

}
