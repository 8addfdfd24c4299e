/*
 * Contract for a view that plays enter and exit transform animations starting from an original
 * size and location, reporting progress and the finished direction to a TransformListener.
 */
package com.meltara.zh.ui.lib.album.view.imagebrowser;

public interface ISmooth {



    void setOnTransformListener(TransformListener listener);

    /**
     * 产生动画效果
     */
    void transformIn();

    /**
     * 退出动画效果
     */
    void transformOut();

    void setOriginalInfo(int width, int height, int locationX, int locationY);

    interface TransformListener {
        /**
         * 变换时触发
         * @param state 变换状态
         */
        void onTransformIng(Float state);

        /**
         * 变化完成后触发
         * @param state 动画方向
         */
        void onTransformComplete(int state);
    }
}
