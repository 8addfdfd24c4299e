package com.meltara.zh.yst.picture.preview;

import android.app.Activity;

/**
 * QR recognition used by the image preview: {@link QrScanHandler} decodes a picture file and
 * opens what it found; {@link ScanResultListener} is told whether a code was found.
 * Both are the app's {@code app.qrcode} classes under the names this screen uses.
 */
public final class QrScanContract {

    private QrScanContract() {
    }

    public interface ScanResultListener extends app.qrcode.ScanResultListener {
    }

    public static class QrScanHandler extends app.qrcode.QrScanHandler {
        public QrScanHandler(Activity activity, ScanResultListener listener) {
            super(activity, listener);
        }
    }
}
