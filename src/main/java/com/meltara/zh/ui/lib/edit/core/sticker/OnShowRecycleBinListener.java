package com.meltara.zh.ui.lib.edit.core.sticker;

public interface OnShowRecycleBinListener {
    void onShowRecycleBin(boolean show);

    void hideEmotionFragment();  //用来隐藏表情选择界面

    /**
     * Called with true while a dragged sticker is inside the recycle-bin area.
     */
    void onRecycleBinEnable(boolean enable); //是否进入垃圾桶区域
}
