/*
 * Callback reporting whether a QR scan produced decoded content.
 */
package app.qrcode;

public interface ScanResultListener {
    public void onScanResult(boolean success);
}
