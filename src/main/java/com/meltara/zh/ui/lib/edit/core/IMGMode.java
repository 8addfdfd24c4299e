/*
 * Selects IMGView's touch behavior; only NONE lets touches reach the stickers.
 */
package com.meltara.zh.ui.lib.edit.core;

/**
 * 图片编辑的模式：无、涂鸦、马赛克、裁剪
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
