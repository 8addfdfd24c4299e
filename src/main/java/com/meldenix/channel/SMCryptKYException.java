/*
 * Builds an SMCryptException from an ErrorCode: the code string is parsed into the numeric code,
 * and the message is the ErrorCode message with an optional detail in parentheses.
 */
package com.meldenix.channel;

/**
 * 带错误码（ErrorCode）的国密接口异常
 */
public class SMCryptKYException extends SMCryptException {

    private final ErrorCode errorCode;
    private final String detail;

    public SMCryptKYException(ErrorCode errorCode) {
        this(errorCode, (String) null);
    }

    public SMCryptKYException(ErrorCode errorCode, String detail) {
        // Integer.parseInt throws NumberFormatException here if the ErrorCode's code string is not
        // a decimal number.
        super(Integer.parseInt(errorCode.getCode()), buildMessage(errorCode, detail));
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public SMCryptKYException(ErrorCode errorCode, Throwable cause) {
        super(Integer.parseInt(errorCode.getCode()), buildMessage(errorCode, cause == null ? null : cause.getMessage()), cause);
        this.errorCode = errorCode;
        // The detail is the cause's message, so a cause without a message leaves the plain
        // ErrorCode message.
        this.detail = cause == null ? null : cause.getMessage();
    }

    private static String buildMessage(ErrorCode errorCode, String detail) {
        return detail == null ? errorCode.getMessage() : errorCode.getMessage() + "(" + detail + ")";
    }

    public String getErrorCode() {
        return errorCode.getCode();
    }

    public String getErrorMsg() {
        // Rebuilds the same text as buildMessage: message "M" with detail "timeout" gives
        // "M(timeout)".
        return detail == null ? errorCode.getMessage() : errorCode.getMessage() + "(" + detail + ")";
    }
}
