/*
 * BaseException subtype, constructed with or without a message, with a fixed serial version.
 */
package com.jm.toolkit.exception;

// 未找到或不存在.
public class NotFoundException extends BaseException {
    private static final long serialVersionUID = 1L;

    public NotFoundException() {
    }

    public NotFoundException(String message) {
        super(message);
    }

}
