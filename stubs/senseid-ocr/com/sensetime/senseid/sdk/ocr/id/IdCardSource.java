// Stand-in for com.sensetime.senseid.sdk.ocr.id.IdCardSource (SenseTime SenseID OCR SDK): what an ID card
// image was taken from.
package com.sensetime.senseid.sdk.ocr.id;

public enum IdCardSource { NORMAL, OTHER, PHOTOCOPY, PS, REVERSION, UNKNOWN }
