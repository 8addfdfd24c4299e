// Stand-in for com.sensetime.senseid.sdk.ocr.id.KeyRequires (SenseTime SenseID OCR SDK): the int-valued annotation
// for which fields a scan must read.
package com.sensetime.senseid.sdk.ocr.id;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KeyRequires {
}
