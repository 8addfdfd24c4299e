/*
 * Builds a horizontal row of ImageView stars once, in the constructor, from the XML attributes.
 * Each star's touch listener turns an ACTION_UP into a rating. setStar clamps the rating, stores
 * it as starStep and repaints every star as full, half or empty. The rating is also passed to the
 * listener.
 */
package com.meltara.zh.yst.videochat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltara.zh.yst.R;

/**
 * 星级评分条：starCount 颗星，点击第 n 颗评为 n 星（stepSize 为 Half 时点在星的左半边评 n-0.5 星）。
 * 属性 starEmpty、starFill、starHalf 为空、满、半星图片，starImageSize 为星的边长，starPadding 为间距，
 * starStep 为初始星级，clickable 为 false 时只显示不可评分。
 */
public class StarsRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    /**
     * stepSize 0 turns on half steps. The default of 1 rates in whole stars.
     */
    private static final int STEP_HALF = 0;

    private OnRatingChangeListener onRatingChangeListener;
    private boolean mClickable = true;
    private int starCount = 5;
    private float starImageSize;
    private float starPadding;
    private float starStep;
    private int stepSize = 1;
    private Drawable starEmpty;
    private Drawable starFill;
    private Drawable starHalf;

    public StarsRatingBar(Context context) {
        this(context, null);
    }

    public StarsRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The default edge is 24 dp, used when the attribute is missing or no attributes are
        // given.
        starImageSize = 24 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarsRatingBar);
            starImageSize = a.getDimension(R.styleable.StarsRatingBar_starImageSize, starImageSize);
            starPadding = a.getDimension(R.styleable.StarsRatingBar_starPadding, 0);
            starStep = a.getFloat(R.styleable.StarsRatingBar_starStep, 0f);
            stepSize = a.getInt(R.styleable.StarsRatingBar_stepSize, 1);
            starCount = a.getInteger(R.styleable.StarsRatingBar_starCount, 5);
            starEmpty = a.getDrawable(R.styleable.StarsRatingBar_starEmpty);
            starFill = a.getDrawable(R.styleable.StarsRatingBar_starFill);
            starHalf = a.getDrawable(R.styleable.StarsRatingBar_starHalf);
            mClickable = a.getBoolean(R.styleable.StarsRatingBar_clickable, true);
            a.recycle();
        }
        // The number of stars is fixed here. Changing starCount later adds or removes no views.
        for (int i = 0; i < starCount; i++) {
            final int index = i;
            final ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
            // Only stars after the first get a left margin, so starPadding is the gap between
            // stars and adds nothing at the row's ends.
            params.setMargins(i == 0 ? 0 : Math.round(starPadding), 0, 0, 0);
            star.setLayoutParams(params);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setImageDrawable(starEmpty);
            // Returning mClickable consumes the touch only when rating is allowed. Otherwise the
            // touch goes on to the parent.
            star.setOnTouchListener((v, event) -> {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && mClickable) {
                    // Touching the third star (index 2) gives 3, or 2.5 with half steps when the
                    // finger lifts on its left half.
                    float rating = index + 1;
                    if (stepSize == STEP_HALF && event.getX() < v.getWidth() / 2f) {
                        rating -= 0.5f;
                    }
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChanged(rating);
                    }
                }
                return mClickable;
            });
            addView(star);
        }
        // Applies the starStep attribute, which needs the star views to exist already, so this
        // call has to follow the loop.
        setStar(starStep);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public float getStarValue() {
        return starStep;
    }

    private void setStar(float rating) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0. The clamped value is what getStarValue later
        // returns.
        starStep = Math.max(0, Math.min(starCount, rating));
        int full = (int) starStep;
        // For 3.7, full is 3 and half is true: stars 0 to 2 are filled, star 3 is half and star 4
        // is empty. For 3.4 star 3 stays empty.
        boolean half = starStep - full >= 0.5f;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < full) {
                star.setImageDrawable(starFill);
            } else if (i == full && half) {
                // Without a starHalf image, the half star is drawn as a full one.
                star.setImageDrawable(starHalf != null ? starHalf : starFill);
            } else {
                star.setImageDrawable(starEmpty);
            }
        }
    }
}
