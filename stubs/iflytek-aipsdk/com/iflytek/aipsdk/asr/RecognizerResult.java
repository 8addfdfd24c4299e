// Stand-in for com.iflytek.aipsdk.asr.RecognizerResult (iFlytek AIPSDK): one recognition result (JSON text).
package com.iflytek.aipsdk.asr;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
