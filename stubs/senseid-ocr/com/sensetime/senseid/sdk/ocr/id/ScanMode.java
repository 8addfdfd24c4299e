// Stand-in for com.sensetime.senseid.sdk.ocr.id.ScanMode (SenseTime SenseID OCR SDK): the int-valued annotation
// for how a card is scanned (one side, both sides).
package com.sensetime.senseid.sdk.ocr.id;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanMode {
}
