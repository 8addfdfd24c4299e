// Stand-in for com.sensetime.senseid.sdk.ocr.id.IdCardInfo (SenseTime SenseID OCR SDK): a scanned ID card
// as the listener gets it.
package com.sensetime.senseid.sdk.ocr.id;

public class IdCardInfo {
    private final BaseScanResult result;

    public IdCardInfo(BaseScanResult result) {
        this.result = result;
    }

    public byte[] getFrontImage() { return result.firstImage; }
    public IdCardSource getFrontSource() { return result.firstSource; }
    public byte[] getBackImage() { return result.secondImage; }
    public IdCardSource getBackSource() { return result.secondSource; }
}
