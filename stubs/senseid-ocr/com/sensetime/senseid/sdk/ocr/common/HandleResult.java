// Stand-in for com.sensetime.senseid.sdk.ocr.common.HandleResult (SenseTime SenseID OCR SDK): a native
// handle and the code of the call that made it.
package com.sensetime.senseid.sdk.ocr.common;

public class HandleResult {
    private final int resultCode;
    private final Object handle;

    public HandleResult(int resultCode, Object handle) {
        this.resultCode = resultCode;
        this.handle = handle;
    }

    public int getResultCode() { return resultCode; }
    public Object getHandle() { return handle; }
}
