/*
 * Holds one private String, exposed read-only through getText.
 */
package com.meltara.zh.yst.rtc.model;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }
}
