/*
 * Paints an animated space backdrop over a screen-sized, center-cropped background image: a
 * large-star layer fading out, four meteors sliding diagonally, five pulsing colored dots, and a
 * ship-and-robot sequence in three stages. init decodes every bitmap and posts a runnable that
 * invalidates and reposts itself, so onDraw runs repeatedly. onDraw advances all progress counters
 * on each call, so the animation's speed follows the frame rate, not elapsed time. The robot stage
 * moves from 1 (ship flies in) to 2 (robot drops out while the ship rises) to 3 (ship shrinks and
 * leaves), either through onDraw or by a jump from fastToRobotOutState. The listener runs when the
 * robot is out, and onDestroy recycles the bitmaps.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.meldenix.amoffice.R;

public class MoAssistantBgView extends FrameLayout {
    /**
     * Length of one meteor cycle in frames; mMeteorProgress wraps at this value, and the dot
     * pulsing reuses the same counter.
     */
    private static final float MAX_STAR_PROGRESS = 200;
    /**
     * Progress a robot stage must reach before the next onDraw resets it and moves mRobotState up
     * by one.
     */
    private static final float MAX_ROBOT_PROGRESS = 100;

    private int mRobotProgress = 0;
    private int mMeteorProgress = 0;
    private int mLargeStarProgress = 0;
    /**
     * 1 = ship with robot flying in, 2 = robot leaving the ship, 3 = empty ship flying away; from
     * 4 on nothing robot-related is drawn, and the progress counter stays at 0, so the state stays
     * there.
     */
    private int mRobotState = 1;


    /**
     * Screen x center and one eighth of the screen height; it anchors the ship and robot and also
     * offsets the meteor paths vertically.
     */
    private Point mPointCenterRobot;
    private Point mPointRobotSize;
    private Point mPointShipSize;
    private Point mPointScreenSize;

    /**
     * Meteors 1 and 2 use the first meteor's width for their travel span, and meteors 3 and 4 use
     * the third meteor's width.
     */
    private int mWidthMeteorShort;
    private int mWidthMeteorLong;

    private Bitmap mBitmapRobot;
    private Bitmap mBitmapStarLarge;
    private Bitmap mBitmapShipWithRobot;
    private Bitmap mBitmapShipWithRobotAlpha;
    private Bitmap mBitmapShip;
    private Bitmap mBitmapShipAlpha;

    private Bitmap mBitmapMeteor1;
    private Bitmap mBitmapMeteor2;
    private Bitmap mBitmapMeteor3;
    private Bitmap mBitmapMeteor4;

    private Matrix mMatrix = new Matrix();
    private RectF mRectF = new RectF();
    private Paint mPaint = new Paint();
    /**
     * Runs once when stage 2 finishes in onDraw, or when fastToRobotOutState skips ahead.
     */
    private Runnable mOnRobotOutEndListener;

    public MoAssistantBgView(Context context) {
        super(context);
        init();
    }

    public MoAssistantBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoAssistantBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public MoAssistantBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * True from stage 3 onward, after the robot has left the ship.
     */
    public boolean isRobotAlreadyOut() {
        return mRobotState > 2;
    }

    /**
     * Jumps straight to stage 3 with fresh progress and runs the listener at once; later calls do
     * nothing, because the state is already above 2.
     */
    public void fastToRobotOutState() {
        if (mRobotState <= 2) {
            mRobotState = 3;
            mRobotProgress = 0;
            if (mOnRobotOutEndListener != null) {
                mOnRobotOutEndListener.run();
            }
        }
    }

    public void setOnRobotOutEndListener(Runnable onRobotOutEndListener) {
        mOnRobotOutEndListener = onRobotOutEndListener;
    }

    /**
     * Matches the robotTop that stage 3 computes: the robot's top edge when centered on the
     * anchor, plus 20 pixels.
     */
    public float getRobotViewTop() {
        return mPointCenterRobot.y - mPointRobotSize.y / 2.0f + 20;
    }

    /**
     * Recycles the bitmaps used in the later stages and the meteors; the ship-with-robot pair is
     * not recycled here because onDraw recycles it when stage 1 ends.
     */
    public void onDestroy(){
        mBitmapShip.recycle();
        mBitmapShipAlpha.recycle();
        mBitmapRobot.recycle();
        mBitmapStarLarge.recycle();
        mBitmapMeteor1.recycle();
        mBitmapMeteor2.recycle();
        mBitmapMeteor3.recycle();
        mBitmapMeteor4.recycle();

    }
    /**
     * Sizes all geometry from the display metrics rather than the view's measured size, so the
     * drawing assumes the view fills the screen.
     */
    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mPointCenterRobot = new Point(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 8);
        setBackground(new BitmapDrawable(getResources(), getFixedBitmap(R.drawable.bg_mo_assistant,
                displayMetrics.heightPixels, displayMetrics.widthPixels)));
        mBitmapShipWithRobot = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_ship_with_robot);
        mBitmapShip = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_ship);
        mBitmapStarLarge = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_star_large);
        mBitmapRobot = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_robot);
        mBitmapShipWithRobotAlpha = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_ship_with_robot_alpha);
        mBitmapShipAlpha = BitmapFactory.decodeResource(getResources(), R.drawable.mo_assistant_ship_alpha);
        mBitmapMeteor1 = BitmapFactory.decodeResource(getResources(), R.drawable.meteor_1);
        mBitmapMeteor2 = BitmapFactory.decodeResource(getResources(), R.drawable.meteor_2);
        mBitmapMeteor3 = BitmapFactory.decodeResource(getResources(), R.drawable.meteor_3);
        mBitmapMeteor4 = BitmapFactory.decodeResource(getResources(), R.drawable.meteor_4);

        mPointRobotSize = new Point(mBitmapRobot.getWidth(), mBitmapRobot.getHeight());
        mPointShipSize = new Point(mBitmapShip.getWidth(), mBitmapShip.getHeight());
        mPointScreenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);

        mWidthMeteorShort = mBitmapMeteor1.getWidth();
        mWidthMeteorLong = mBitmapMeteor3.getWidth();

        post(mInvalidateRunnable);
    }

    /**
     * Each run invalidates and queues itself again, which keeps redrawing with no end condition.
     */
    private Runnable mInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            post(this);
        }
    };

    @Override
    public ViewPropertyAnimator animate() {
        return super.animate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Stage changes happen at the start of the next frame. The frame that reaches 100 still
        // draws the old stage, and its end-of-stage actions below run before the switch.
        if (mRobotProgress >= MAX_ROBOT_PROGRESS) {
            mRobotState++;
            mRobotProgress = 0;
        }

        if (mMeteorProgress >= MAX_STAR_PROGRESS) {
            mMeteorProgress = 0;
        }

        // The large star is drawn with alpha 255 down to 0, one step per frame, and is no longer
        // drawn after about 256 frames.
        if (mLargeStarProgress <= 255) {
            mPaint.setAlpha(255 - mLargeStarProgress);
            canvas.drawBitmap(mBitmapStarLarge, 0, 0, mPaint);
            mLargeStarProgress++;
        }

        // Phase (offset + progress) mod 200 maps x from the right edge to one meteor width past
        // the left edge, and y = -x + k·anchorY moves the meteor down-left at 45°. For example,
        // with a width of 1080, a meteor width of 100 and progress 80, meteor 1 has phase 100, so
        // x = 1080 - 0.5·1180 = 490.
        float meteor1X = mPointScreenSize.x -
                (20 + mMeteorProgress) % MAX_STAR_PROGRESS / MAX_STAR_PROGRESS * (mPointScreenSize.x + mWidthMeteorShort);
        float meteor1Y = -meteor1X + mPointCenterRobot.y * 3;

        float meteor2X = mPointScreenSize.x -
                (70 + mMeteorProgress) % MAX_STAR_PROGRESS / MAX_STAR_PROGRESS * (mPointScreenSize.x + mWidthMeteorShort);
        float meteor2Y = -meteor2X + mPointCenterRobot.y * 4;

        float meteor3X = mPointScreenSize.x -
                ((0 + mMeteorProgress) % MAX_STAR_PROGRESS) / MAX_STAR_PROGRESS *
                        (mPointScreenSize.x + mWidthMeteorLong);
        float meteor3Y = -meteor3X + mPointCenterRobot.y * 6;

        float meteor4X = mPointScreenSize.x -
                ((30 + mMeteorProgress) % MAX_STAR_PROGRESS) / MAX_STAR_PROGRESS *
                        (mPointScreenSize.x + mWidthMeteorLong);
        float meteor4Y = -meteor4X + mPointCenterRobot.y * 8;

        mPaint.setAlpha(153);
        canvas.drawBitmap(mBitmapMeteor1, meteor1X, meteor1Y, mPaint);
        canvas.drawBitmap(mBitmapMeteor2, meteor2X, meteor2Y, mPaint);
        canvas.drawBitmap(mBitmapMeteor3, meteor3X, meteor3Y, mPaint);
        canvas.drawBitmap(mBitmapMeteor4, meteor4X, meteor4Y, mPaint);

        // Each dot fades from 160 to 0 and back over one 200-frame cycle; the sine and the
        // π/4-shifted cosine offset the phases. At progress 50: aphp1 = aphp2 ≈ 113 and aphp3 = 0.
        int aphp1 = (int) (160 * Math.abs(Math.cos(Math.PI / 2 * mMeteorProgress / 100)));
        int aphp2 = (int) (160 * Math.abs(Math.sin(Math.PI / 2 * mMeteorProgress / 100)));
        int aphp3 = (int) (160 * Math.abs(Math.cos(Math.PI / 2 * mMeteorProgress / 100 + Math.PI / 4)));
        // setColor also replaces the paint's alpha with the color's own, so setAlpha must come
        // after it.
        mPaint.setColor(Color.parseColor("#00c5ef"));
        mPaint.setAlpha(aphp1);
        mRectF.set(mPointScreenSize.x / 4, mPointScreenSize.y / 4, mPointScreenSize.x / 4 + 10, mPointScreenSize.y / 4 + 10);
        canvas.drawOval(mRectF, mPaint);

        mPaint.setColor(Color.parseColor("#f237fe"));
        mPaint.setAlpha(aphp3);
        mRectF.set(mPointScreenSize.x * 3 / 8, mPointScreenSize.y * 3 / 16, mPointScreenSize.x * 3 / 8 + 10, mPointScreenSize.y * 3 / 16 + 10);
        canvas.drawOval(mRectF, mPaint);

        mPaint.setColor(Color.parseColor("#37bafe"));
        mPaint.setAlpha(aphp2);
        mRectF.set(mPointScreenSize.x * 5 / 8, mPointScreenSize.y * 5 / 16, mPointScreenSize.x * 5 / 8 + 10, mPointScreenSize.y * 5 / 16 + 10);
        canvas.drawOval(mRectF, mPaint);

        mPaint.setColor(Color.parseColor("#fee037"));
        mPaint.setAlpha(aphp1);
        mRectF.set(mPointScreenSize.x * 3 / 4, mPointScreenSize.y * 7 / 16, mPointScreenSize.x * 3 / 4 + 10, mPointScreenSize.y * 7 / 16 + 10);
        canvas.drawOval(mRectF, mPaint);

        mPaint.setColor(Color.parseColor("#4f78ff"));
        mPaint.setAlpha(aphp3);
        mRectF.set(mPointScreenSize.x / 8, mPointScreenSize.y * 6 / 8, mPointScreenSize.x / 8 + 10, mPointScreenSize.y * 6 / 8 + 10);
        canvas.drawOval(mRectF, mPaint);
        // Restores full opacity for the ship and robot bitmaps drawn below.
        mPaint.setAlpha(255);

        mMeteorProgress++;

        // easeInCirc makes the ship grow from 0.2 to 1 scale, slowly at first. At progress 50, t ≈
        // 0.134 and scale ≈ 0.307. The x offset grows linearly and y follows t, so the ship curves
        // toward being centered on the anchor.
        if (mRobotState == 1) {
            float t = getEaseInCircValue(mRobotProgress / MAX_ROBOT_PROGRESS);
            float scale = 0.2f + 0.8f * t;
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((mPointCenterRobot.x - scale * mPointShipSize.x / 2) * mRobotProgress / MAX_ROBOT_PROGRESS,
                    t * (mPointCenterRobot.y - scale * mPointShipSize.y / 2));
            // Switches between the normal and the alpha image every 25 progress units, giving a
            // blink.
            Bitmap bitmap = mRobotProgress / 25 % 2 == 0 ? mBitmapShipWithRobot : mBitmapShipWithRobotAlpha;
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
            mRobotProgress += 2;
            // This is the last frame of stage 1, because the next onDraw switches to stage 2, so
            // these two bitmaps are no longer drawn after this.
            if (mRobotProgress >= MAX_ROBOT_PROGRESS) {
                mBitmapShipWithRobot.recycle();
                mBitmapShipWithRobotAlpha.recycle();
            }
        }

        // Advancing 3 per frame, the robot slides down by up to about 60 px while the ship rises
        // by about 100 px; the robot is drawn first, so the ship covers it where they overlap.
        if (mRobotState == 2) {
            float shipLeft = mPointCenterRobot.x - mPointShipSize.x / 2.0f;
            float shipTop = mPointCenterRobot.y - mPointShipSize.y / 2.0f;
            float robotLeft = mPointCenterRobot.x - mPointRobotSize.x / 2.0f;
            float robotTop = mPointCenterRobot.y - mPointRobotSize.y / 2.0f;

            canvas.drawBitmap(mBitmapRobot, robotLeft, robotTop - 40 + mRobotProgress * 0.6f, mPaint);

            Bitmap bitmap = mRobotProgress / 25 % 2 == 0 ? mBitmapShip : mBitmapShipAlpha;
            canvas.drawBitmap(bitmap, shipLeft, shipTop + 20 - mRobotProgress, mPaint);
            mRobotProgress += 3;
            // Reached only once, because the next onDraw moves to stage 3 and resets the progress.
            if (mRobotProgress >= MAX_ROBOT_PROGRESS) {
                if (mOnRobotOutEndListener != null) {
                    mOnRobotOutEndListener.run();
                }
            }
        }

        // The ship starts 100 px above center, where stage 2 left it, and is drawn without the
        // robot. The easeOutCubic value shrinks it to 0.4 scale and lifts its top toward 0, while
        // x moves right linearly until it leaves the screen.
        if (mRobotState == 3) {
            float shipLeft = mPointCenterRobot.x - mPointShipSize.x / 2.0f;
            float shipTop = mPointCenterRobot.y - mPointShipSize.y / 2.0f - 100;
            float robotLeft = mPointCenterRobot.x - mPointRobotSize.x / 2.0f;
            float robotTop = mPointCenterRobot.y - mPointRobotSize.y / 2.0f + 20;

            Bitmap bitmap = mRobotProgress / 25 % 2 == 0 ? mBitmapShip : mBitmapShipAlpha;
            float openVal = getEaseOutCubicValue(mRobotProgress / MAX_ROBOT_PROGRESS);
            float scale = 1 - 0.6f * openVal;
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(shipLeft + (mPointCenterRobot.x + mPointShipSize.x) *
                            mRobotProgress / MAX_ROBOT_PROGRESS,
                    shipTop - (shipTop * openVal));
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
            mRobotProgress += 2;
        }

    }

    /**
     * Ease-in circular curve: it maps 0..1 to 0..1, staying near 0 early; for example, 0.5 gives
     * about 0.134.
     */
    private float getEaseInCircValue(float x) {
        return (float) (1 - Math.sqrt(1 - x * x));
    }

    /**
     * Ease-out cubic curve: it maps 0..1 to 0..1 and rises fast early; for example, 0.5 gives
     * 0.875.
     */
    private float getEaseOutCubicValue(float x) {
        return 1 + ((x - 1) * (x - 1) * (x - 1));
    }

    /**
     * Scales the resource so it covers the target size, using the larger of the two scale factors,
     * then crops the overflow equally from both sides. Note that the height comes before the width
     * in the parameter order.
     */
    private Bitmap getFixedBitmap(@DrawableRes int drawable, float targetHeight, float targetWidth) {
        Bitmap src = BitmapFactory.decodeResource(getResources(), drawable);
        float scaleH = targetHeight / src.getHeight();
        float scaleW = targetWidth / src.getWidth();
        // Example of the other case: a 1000×2000 source for 1080×1920 gives scaleW 1.08 > scaleH
        // 0.96, so it scales to 1080×2160 and crops 120 px from the top and the bottom.
        if (scaleH > scaleW) {
            // 按高度缩放，需要裁切宽度
            Bitmap scaled = Bitmap.createScaledBitmap(src, (int) (scaleH * src.getWidth()), (int) targetHeight, false);
            src.recycle();
            int sideMargin = (int) Math.abs((scaled.getWidth() - targetWidth) / 2);
            Bitmap cropped = Bitmap.createBitmap(scaled, sideMargin, 0, scaled.getWidth() - 2 * sideMargin, scaled.getHeight());
            scaled.recycle();
            return cropped;
        } else {
            Bitmap scaled = Bitmap.createScaledBitmap(src, (int) targetWidth, (int) (scaleW * src.getHeight()), false);
            // createScaledBitmap can hand back the source itself when the size is unchanged, so
            // recycling must skip that case.
            if (scaled != src) {
                src.recycle();
            }
            int topMargin = (int) Math.abs((scaled.getHeight() - targetHeight) / 2);
            Bitmap cropped = Bitmap.createBitmap(scaled, 0, topMargin, scaled.getWidth(), scaled.getHeight() - 2 * topMargin);
            // A crop covering the whole scaled bitmap can be the same object, so it is only
            // recycled when a new one was made.
            if (cropped != scaled) {
                scaled.recycle();
            }
            return cropped;
        }
    }
}
