// Stand-in for com.sensetime.senseid.sdk.ocr.id.BaseScanResult (SenseTime SenseID OCR SDK): the images of
// the two sides of a scanned card, and where each came from.
package com.sensetime.senseid.sdk.ocr.id;

public class BaseScanResult {
    public byte[] firstImage;
    public int firstWidth;
    public int firstHeight;
    public IdCardSource firstSource = IdCardSource.UNKNOWN;
    public byte[] secondImage;
    public int secondWidth;
    public int secondHeight;
    public IdCardSource secondSource = IdCardSource.UNKNOWN;
}
