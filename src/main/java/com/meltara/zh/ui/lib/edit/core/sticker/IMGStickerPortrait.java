package com.meltara.zh.ui.lib.edit.core.sticker;

/**
 * 贴纸的去留：拖进垃圾桶时移除，拖出图片范围时回到原处。
 */
public interface IMGStickerPortrait {

    /**
     * 从图片上移除，返回是否移除了
     */
    boolean remove();

    /**
     * 手指抬起后：贴纸中心不在图片范围内时回到拖动前的位置
     */
    void resetSticker();
}
