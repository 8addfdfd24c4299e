// Stand-in for com.sensetime.senseid.sdk.ocr.id.ScanSide (SenseTime SenseID OCR SDK): the int-valued annotation
// for which side of a card is scanned.
package com.sensetime.senseid.sdk.ocr.id;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanSide {
}
