/*
 * IMGStickerView implements these by mirroring the value onto its view scale.
 */
package com.meltara.zh.ui.lib.edit.core;

/**
 * 可缩放的编辑元素
 */
public interface IMGViewPortrait {

    float getScale();

    void setScale(float scale);

    /**
     * 在当前缩放上再乘以 scale
     */
    void addScale(float scale);
}
