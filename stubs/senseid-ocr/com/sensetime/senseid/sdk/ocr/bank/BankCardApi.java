// Stand-in for com.sensetime.senseid.sdk.ocr.bank.BankCardApi (SenseTime SenseID OCR SDK): the bank card
// recogniser, whose native library is not here. init checks that the licence and model files are there
// (STID_E_LICENSE_FILE_NOT_FOUND / STID_E_MODEL_FILE_NOT_FOUND) and then reports that the capability is
// not supported on this device; frames given afterwards are ignored.
package com.sensetime.senseid.sdk.ocr.bank;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.io.File;

public final class BankCardApi {
    private static OnBankCardScanListener listener;

    private BankCardApi() {
    }

    public static void init(String licensePath, String modelPath, OnBankCardScanListener scanListener) {
        listener = scanListener;
        final ResultCode code;
        if (licensePath == null || !new File(licensePath).isFile()) code = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        else if (modelPath == null || !new File(modelPath).isFile()) code = ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
        else code = ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED;
        final OnBankCardScanListener l = scanListener;
        listener = null;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(code);
                }
            });
        }
    }

    public static void inputScanImage(byte[] image, Size previewSize, Rect cardRect, int orientation) {
    }

    public static void cancel() {
        listener = null;
    }
}
