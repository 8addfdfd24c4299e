/*
 * Joins the view and sticker portrait contracts, adding recycle-bin display and drop-zone
 * callbacks.
 */
package com.meltara.zh.ui.lib.edit.core.sticker;

import com.meltara.zh.ui.lib.edit.core.IMGViewPortrait;

/**
 * 组件抽象类
 */
public interface IMGSticker extends IMGViewPortrait, IMGStickerPortrait {

    void onEnable(boolean enable); //是否进入垃圾桶区域

    void onShowRecycleBin(boolean show); //是否显示垃圾桶
}
