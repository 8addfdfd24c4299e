package com.meltara.zh.yst.common.viewsupport.imagebrowser;

/**
 * Views that animate in from, and out to, the size and position given by setOriginalInfo,
 * reporting progress and completion to a TransformListener.
 */
public interface ISmooth {
    /**
     * 获取原始位置、尺寸信息
     * */
    void setOriginalInfo(int width, int height, int locationX, int locationY);

    /**
     * 开始进场动画
     * */
    void transformIn();

    /**
     * 开始退场动画
     * */
    void transformOut();

    /**
     * 设置转换的监听器
     * @param listener
     */
    void setOnTransformListener(TransformListener listener);

    /**
     * 类描述：转换过程监听器 类
     * */
    public interface TransformListener{

        /**
         * 返回转换的状态
         * @param status
         */
        void onTransformComplete(int status);

        /**
         * 返回转换进度的监听
         * @param percent 进度
         * */
        void onTransformIng(Float percent);
    }
}
