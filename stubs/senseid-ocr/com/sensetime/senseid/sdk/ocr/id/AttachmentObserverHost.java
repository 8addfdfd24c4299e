// Stand-in for the base class of the SenseTime SenseID OCR libraries (com.sensetime.senseid.sdk.ocr.id),
// under the name the tree's OfflineIdCardLibrary extends: the scan life cycle its subclasses hook into.
// The SDK's native recogniser is not here: initLibrary reports the capability unsupported, and no scan
// ever runs, so the progress, result and time-out hooks are only called by a subclass itself.
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public abstract class AttachmentObserverHost {
    private boolean released;
    private int progress;
    private long elapsed;
    private int scanMode;
    private int scanSide;
    private int keyRequires;
    private ResultCode lastFailure;

    protected ResultCode initLibrary(String appId, String key) {
        if (appId == null || appId.isEmpty() || key == null || key.isEmpty()) return ResultCode.STID_E_LICENSE_INVALID;
        return ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED;
    }

    protected void release() {
        released = true;
    }

    protected void onProgress(int progress) {
        this.progress = progress;
    }

    void onScanOptions(@ScanMode int mode, @ScanSide int side, @KeyRequires int requires) {
        this.scanMode = mode;
        this.scanSide = side;
        this.keyRequires = requires;
    }

    protected void onElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    protected void onFailure(ResultCode resultCode) {
        lastFailure = resultCode;
    }

    protected abstract void onResult(BaseScanResult result);

    protected abstract void onPartialResult(BaseScanResult result);

    protected abstract void onTimeout();
}
