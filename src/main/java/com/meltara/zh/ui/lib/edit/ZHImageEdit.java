/*
 * Declares the callback pair that reports an image edit's result to its caller.
 */
package com.meltara.zh.ui.lib.edit;

/**
 * 图片编辑的结果回调
 */
public class ZHImageEdit {

    public interface OnDoneListener {
        /**
         * @param path 编辑后图片的保存路径
         */
        void onSuccess(String path);

        void onFailed(String message);
    }
}
