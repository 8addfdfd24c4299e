/*
 * Selects which RTC provider a call or meeting uses; there are exactly two choices.
 */
package com.meltara.zh.sdk.rtc.api.model;

import java.io.Serializable;

public enum Channel implements Serializable {
        /* 声网  */
        AGORA,
        ZENRIMEX
}
