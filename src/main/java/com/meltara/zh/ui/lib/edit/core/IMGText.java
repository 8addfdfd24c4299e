/*
 * Immutable text and color pair backing a text sticker; isEmpty treats null and empty text alike,
 * and IMGView adds no sticker for either.
 */
package com.meltara.zh.ui.lib.edit.core;

import android.text.TextUtils;

/**
 * 文字贴纸的内容和颜色
 */
public class IMGText {

    private final String text;
    private final int color;

    public IMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
