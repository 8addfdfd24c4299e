/*
 * An immutable record of one scanner report: raw barcode bytes, a symbology code and the id of the
 * scanner. The constructor stores the array and the getter returns that same array, so changes
 * made through either reference are visible to both.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 扫描枪上报的一次条码：数据、码制与扫描枪 id
 */
public class Barcode {

    private final byte[] barcodeData;
    private final int barcodeType;
    private final int fromScannerID;

    public Barcode(byte[] barcodeData, int barcodeType, int fromScannerID) {
        this.barcodeData = barcodeData;
        this.barcodeType = barcodeType;
        this.fromScannerID = fromScannerID;
    }

    public byte[] getBarcodeData() {
        return barcodeData;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public int getFromScannerID() {
        return fromScannerID;
    }
}
