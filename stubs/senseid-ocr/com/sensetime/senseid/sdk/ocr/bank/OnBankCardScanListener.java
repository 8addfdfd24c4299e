// Stand-in for com.sensetime.senseid.sdk.ocr.bank.OnBankCardScanListener (SenseTime SenseID OCR SDK).
package com.sensetime.senseid.sdk.ocr.bank;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnBankCardScanListener {
    void onSuccess(BankCardInfo info);

    void onError(ResultCode resultCode);
}
