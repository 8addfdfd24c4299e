/*
 * FrameLayout that the user drags inside a RelativeLayout parent by editing its top and right
 * margins, and that reports taps to a ClickCallBack. On down it saves the current params plus a
 * copy to edit. Each move sets the margins from the total travel since down, not from the last
 * step. On up, travel under 3 pixels on both axes is a tap; otherwise the last position is applied
 * again. Below API 19, every touch event counts as a tap.
 */
package com.meltara.zh.yst.rtc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class DragViewGroup extends FrameLayout {

    private RelativeLayout.LayoutParams mOldParams;// 拖动前的布局位置
    private RelativeLayout.LayoutParams mNewParams;// 新的布局位置
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    public static int VIEW_PADDING_WIDTH = 15;//View相对父布局的右侧距离
    Context mContext;
    ClickCallBack mCallBack;

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT < 19) {
            onClickFloatingWindow();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Assumes the parent is a RelativeLayout; the cast throws ClassCastException
                    // otherwise.
                    mOldParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    if (Build.VERSION.SDK_INT >= 19) {
                        mNewParams = new RelativeLayout.LayoutParams(mOldParams);
                    }
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    updateViewPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    float letGo_x = xDownInScreen - xInScreen;
                    float letGo_y = yDownInScreen - yInScreen;
                    // Example: down at (100,200) and up at (102,199) give (-2,1), strictly inside
                    // (-3,3), so this is a tap; a travel of exactly 3 is a drag.
                    if (-3 < letGo_x && letGo_x < 3 && -3 < letGo_y && letGo_y < 3) {
                        onClickFloatingWindow();
                    } else {
                        updateViewPosition();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void updateViewPosition() {
        int xOffset = (int) (xInScreen - xDownInScreen);
        int yOffset = (int) (yInScreen - yDownInScreen);
        mNewParams.topMargin = yOffset + mOldParams.topMargin;
        // Example: old top 50 and right 40, with the finger moved 20 right and 10 down, give top
        // 60 and right 20; moving right shrinks the right margin.
        mNewParams.rightMargin = mOldParams.rightMargin - xOffset;// 此处必须是 -=
        setLayoutParams(mNewParams);
    }

    public void setClickCallBack(ClickCallBack callBack) {
        mCallBack = callBack;
    }

    private void onClickFloatingWindow() {
        if (mCallBack != null) {
            mCallBack.onClick();
        }
    }

    public interface ClickCallBack {

        void onClick();
    }
}
