package com.meltara.zh.yst.common.viewsupport.gestures;

/**
 * 图片手势操作识别监听
 */
public interface OnGestureListener {
    /**
     * 图片缩放操作回调
     *
     * @param scaleFactor 图片缩放系数
     * @param focusX      缩放中心点的x坐标
     * @param focusY      缩放中心点的y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 图片拖动
     *
     * @param dx dx
     * @param dy dy
     */
    void onDrag(float dx, float dy);

    /**
     * 图片已经滑翔
     *
     * @param startX        startX
     * @param startY        startY
     * @param velocityX     velocityX
     * @param velocityY     velocityY
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
