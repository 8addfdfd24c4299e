// Stand-in for com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener (SenseTime SenseID OCR SDK).
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnIdCardScanListener {
    void onSuccess(IdCardInfo info);

    void onOneSideSuccess(IdCardInfo info);

    void onError(ResultCode resultCode);
}
