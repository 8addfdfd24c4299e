/*
 * Turns touch events on a sticker view into dragging, pinch scaling and two-finger rotation. A
 * first finger down records the start translation and a scale-and-rotate matrix. Moves then either
 * drag through that matrix or, once a second finger is down, scale by the change in finger
 * distance and rotate by the change in angle of the finger-to-finger vector. Moving shows the
 * recycle bin and flags touches below a threshold height. Lifting below that height removes the
 * sticker. reset animates back to the translation saved when the last drag began.
 */
package com.meltara.zh.ui.lib.edit.core.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.ui.lib.edit.view.IMGStickerView;

/**
 * Sticker 位移帮助类
 */
public class IMGStickerMoveHelper {
    public static final int MODE_DRAG = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_ZOOM = 2;

    private static final String TAG = "IMGStickerMoveHelper";

    /**
     * Static, so every helper instance shares this matrix and the rotation matrix below.
     */
    private static final Matrix M = new Matrix();

    private static Matrix rotate = new Matrix(); //旋转值

    private IMGStickerView mView;

    private float mX, mY;

    private float mDistance = 0;
    private float mScale = 0;

    private float MaxScale = 2f;
    private float MinScale = 0.5f;

    private int mMode = MODE_NONE;

    private PointF mLastPointVector = new PointF();

    private float initX = 0, initY = 0; //开始的位置

    private float mThresholdHeight; //需要删除的高度

    public IMGStickerMoveHelper(IMGStickerView view) {
        mView = view;
        // Screen height minus 100 dp; if dip2px gives 300 px on a 1920 px tall window, the
        // threshold is 1620.
        mThresholdHeight = DipPixUtil.getWindowDisplay(view.getContext()).getHeight() - DipPixUtil.dip2px(view.getContext(), 100);
        ZLog.I(TAG, mThresholdHeight + "");
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        ZLog.I(TAG, "px: " + mView.getPivotX() + " py : " + mView.getPivotY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only pointer id 0 starts a drag, and only then are the start translation and
                // matrix captured.
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    initX = mView.getTranslationX();
                    initY = mView.getTranslationY();
                    mMode = MODE_DRAG;
                    mX = event.getX();
                    mY = event.getY();

                    //获取矩阵的数据
                    M.reset();
                    // Finger offsets arrive in the view's own scaled and rotated coordinates, so
                    // this matrix maps them into translation space.
                    M.setScale(mView.getScaleX(), mView.getScaleY()); //有缩放的情况
                    M.postRotate(v.getRotation());

                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mView.onShowRecycleBin(true);
                if (mMode == MODE_DRAG) {
                    //移动时更新位移的位置
                    float[] point = new float[]{event.getX() - mX, event.getY() - mY};
                    M.mapPoints(point);

                    v.setTranslationX(mView.getTranslationX() + point[0]);
                    v.setTranslationY(mView.getTranslationY() + point[1]);
                    // getRawY is screen-relative, matching the screen-based threshold;
                    // getActionIndex is 0 for a move.
                    if (event.getPointerId(event.getActionIndex()) == 0 && event.getRawY() > mThresholdHeight) {
                        mView.onEnable(true);
                    } else {
                        mView.onEnable(false);
                    }
                } else if (mMode == MODE_ZOOM && event.getPointerCount() == 2) {
                    // The ratio is relative to the distance at the previous move, because
                    // mDistance is refreshed below; fingers going from 200 to 220 px give 1.1.
                    float scale = toLength(event) / mDistance;
                    mScale = scale;
                    ZLog.I(TAG, "mScale : " + mScale);
                    float _scale = mView.getScale();
                    ZLog.I(TAG, "scale : " + _scale);
                    // Scaling applies inside 0.5 to 2, or outside that range only when the ratio
                    // pulls back toward it; a scale exactly at 2 or 0.5 gets no change.
                    if (_scale < MaxScale && _scale > MinScale) {//控制范围
                        mView.addScale(mScale);
                    }
                    if (_scale > MaxScale && mScale < 1) {
                        mView.addScale(mScale);
                    }
                    if (_scale < MinScale && mScale > 1) {
                        mView.addScale(mScale);
                    }
                    // 旋转, 获取当前表情旋转的值
                    rotate.setRotate(mView.getRotation());
                    PointF vector = transform(rotate, event);
                    float degrees = toDegrees(mLastPointVector, vector);
                    mView.setRotation(mView.getRotation() + degrees);
                    mDistance = toLength(event);
                    mLastPointVector.set(vector.x, vector.y);
                }
                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any further finger down enters zoom mode and resets the distance and vector
                // baselines for the next move.
                mMode = MODE_ZOOM;
                mDistance = toLength(event);
                rotate.setRotate(mView.getRotation());
                ZLog.I(TAG, "mView.getRotation" + mView.getRotation());
                mLastPointVector = transform(rotate, event);
                ZLog.I(TAG, "mLastPointVector " + mLastPointVector.x + " , " + mLastPointVector.y);
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                mView.onShowRecycleBin(false);
                mMode = MODE_NONE;

                ZLog.I(TAG, event.getRawY() + "event.getRawY()");
                // Releasing below the threshold deletes the sticker, and resetSticker runs in
                // either case.
                if (event.getPointerId(event.getActionIndex()) == 0 && event.getRawY() > mThresholdHeight) {
                    mView.remove();
                }
                mView.resetSticker();
                break;
        }

        // ACTION_UP and unmatched actions leave handled false.
        return handled;
    }

    private PointF transform(Matrix matrix, MotionEvent event) {
        // 坐标系转换
        float[] xy = {event.getX() - event.getX(1), event.getY() - event.getY(1)};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    /**
     * 计算两指之间的距离
     */
    private float toLength(MotionEvent ev) {
        // Uses pointer indices 0 and 1, so it needs two pointers down.
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个向量夹角的角度
     */
    private float toDegrees(PointF a, PointF b) {
        //arctan２(y,x)  计算结果介于-pai 和 pai之间
        float d1 = (float) Math.atan2(a.y, a.x);
        // Each atan2 lies between -180 and 180 degrees, so the difference lies between -360 and
        // 360.
        float d2 = (float) Math.atan2(b.y, b.x);
        return (float) Math.toDegrees(d2 - d1);
    }

    public void reset() {
        // Both translations animate linearly back to the values saved at the last drag start.
        final ViewPropertyAnimator vpa = mView.animate();
        vpa.translationX(initX).setInterpolator(new LinearInterpolator());
        vpa.translationY(initY).setInterpolator(new LinearInterpolator());
        // The view stays flagged as moving until the end action clears it.
        mView.setIsMoving(true);
        vpa.withEndAction(new Runnable() {
            @Override
            public void run() {
                mView.setIsMoving(false);
            }
        });
    }
}
