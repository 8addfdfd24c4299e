// Stand-in for com.iflytek.aipsdk.util.SpeechError (iFlytek AIPSDK): an error of the speech engine, by code.
package com.iflytek.aipsdk.util;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super("speech error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
