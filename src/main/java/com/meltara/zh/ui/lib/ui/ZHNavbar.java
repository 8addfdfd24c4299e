/*
 * Builds a navigation bar from three child containers: a left row of buttons, a right row of
 * buttons, and a vertical title block between them that holds a title and an optional subtitle.
 * The constructor reads the XML attributes and applies 15dp side padding. It creates the left and
 * right rows first, then the title block, whose layout rules name the rows' ids. The public add
 * and set methods fill the rows and the title views lazily. A layout-change listener on each row
 * posts one shared runnable, which calls reLayoutTitle with the rows' measured widths. That keeps
 * the title centered on the bar while it fits, and gives it all the space between the rows when it
 * does not.
 */
package com.meltara.zh.ui.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.ui.lib.R;

public class ZHNavbar extends RelativeLayout {

    /**
     * Default text sizes in sp. They are used only while the matching pixel field is still 0
     * because the XML attribute was absent.
     */
    private final int DEFAULT_BTN_SIZE = 14; //sp
    private final int DEFAULT_TITLE_SIZE = 18; //sp
    private final int DEFAULT_SUB_TITLE_SIZE = 14;//sp

    /**
     * Right margin in raw pixels for every button added to either row. The zh_right_view_margin
     * attribute replaces it with that attribute's pixel size.
     */
    private int mRightMargin = 15;
    private final int DEFAULT_BACKGROUND_COLOR = 0xFF3A3A3A;

    private Context mContext;
    private CharSequence mTitle;
    private CharSequence mSubTitle;
    private int mTitleColor = Color.BLACK;
    private int mSubTitleColor = Color.BLACK;
    private float mTitleSize;
    private float mSubTitleSize;
    /**
     * Holds zh_right_view_margin, or 10dp when the attribute is absent. Apart from seeding
     * mRightMargin, it is not read after construction.
     */
    private int mRightViewMargin;
    private LinearLayout mLinearLeft;
    private LinearLayout mLinearRight;
    /**
     * Vertical holder centered between the rows; the title and subtitle TextViews are added to it
     * in creation order.
     */
    private LinearLayout mLinearTitle; //title布局
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mImageLeft;
    /**
     * Button text size in pixels from zh_btn_size. Zero means the attribute was absent, so button
     * creators fall back to DEFAULT_BTN_SIZE in sp.
     */
    private int mBtnTextSize;
    private int mBtnTextColor = Color.BLACK;

    public ZHNavbar(@NonNull Context context) {
        this(context, null);
    }

    public ZHNavbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZHNavbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 15dp converted to pixels and rounded to the nearest: at density 2.75, 15 * 2.75 + 0.5 =
        // 41.75, which becomes 41 px.
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5f);
        setPadding(padding, 0, padding, 0);
        // Iterating with getIndex visits only the attributes actually present, so any absent
        // attribute leaves its field at its declared default.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZHNavbar, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ZHNavbar_zh_right_view_margin) {
                mRightViewMargin = typedArray.getDimensionPixelSize(attr, dip2px(context, 10));
                mRightMargin = mRightViewMargin;
            } else if (attr == R.styleable.ZHNavbar_zh_nav_title) {
                mTitle = typedArray.getText(attr);
            } else if (attr == R.styleable.ZHNavbar_zh_title_size) {
                // The fallback of 12 is in pixels and applies only when the stored value cannot be
                // read as a dimension. When the attribute is absent, mTitleSize stays 0 and
                // addTitle uses DEFAULT_TITLE_SIZE in sp instead.
                mTitleSize = typedArray.getDimensionPixelSize(attr, 12);
            } else if (attr == R.styleable.ZHNavbar_zh_title_color) {
                mTitleColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.ZHNavbar_zh_sub_title) {
                mSubTitle = typedArray.getText(attr);
            } else if (attr == R.styleable.ZHNavbar_zh_sub_title_size) {
                mSubTitleSize = typedArray.getDimensionPixelSize(attr, 8);
            } else if (attr == R.styleable.ZHNavbar_zh_sub_title_color) {
                mSubTitleColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.ZHNavbar_zh_right_view_margin) {
                mRightMargin = typedArray.getDimensionPixelSize(attr, dip2px(context, 8));
            } else if (attr == R.styleable.ZHNavbar_zh_btn_color) {
                mBtnTextColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.ZHNavbar_zh_btn_size) {
                mBtnTextSize = typedArray.getDimensionPixelSize(attr, dip2px(context, DEFAULT_BTN_SIZE));
            }
        }

        // Recycled only after every attribute has been copied into a field, because the array must
        // not be read once it is returned to the pool.
        typedArray.recycle();

        // Zero here means the attribute was not given, so the field falls back to 10dp in pixels.
        if (mRightViewMargin == 0) {
            mRightViewMargin = dip2px(mContext, 10);
        }

        // The rows are created before the title block because the title's RIGHT_OF and LEFT_OF
        // rules refer to the rows' ids. The title block is added last, so it is drawn above them.
        initLeftLinearLayout();
        initRightLinearLayout();
        initTitle();
    }

    private void initTitle() {
        mLinearTitle = new LinearLayout(mContext);
        mLinearTitle.setOrientation(LinearLayout.VERTICAL);
        mLinearTitle.setGravity(Gravity.CENTER);

        // Seeds the title position with equal 15dp guesses for both rows, which yields zero side
        // margins. mTvTitle is still null at this point, so the fit test is skipped. The layout
        // listener later replaces these guesses with the measured widths.
        reLayoutTitle(dip2px(mContext, 15), dip2px(mContext, 15));
        addView(mLinearTitle);

        // Title and subtitle views are only created for non-empty text; otherwise the block stays
        // empty until a setter supplies text.
        if (!TextUtils.isEmpty(mTitle)) {
            addTitle();
            mTvTitle.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            addSubTitle();
            mTvSubTitle.setText(mSubTitle);
        }
    }

    /**
     * Positions the title block between the rows. distance is the title text's width minus the
     * screen width left after padding and both row widths; it stays 0 while no title view exists.
     * When the text fits, the difference between the row widths becomes a margin on the narrower
     * side, so the title is centered on the whole bar. For example, a 100 px left row and a 40 px
     * right row give a 60 px right margin, leaving 100 px on each side. When the text does not
     * fit, the margins are cleared so the single-line title gets all the space and ellipsizes.
     */
    private void reLayoutTitle(int leftWidth, int rightWidth) {
        float distance = 0;

        if (mTvTitle != null) {
            // Uses the screen width rather than this view's width, so the fit test assumes the bar
            // spans the full screen.
            distance = mTvTitle.getPaint().measureText(mTvTitle.getText().toString()) - (getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight() - leftWidth - rightWidth);
        }

        RelativeLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (distance <= 0) {
            float layoutDistance = leftWidth - rightWidth;
            if (layoutDistance >= 0) {
                params.setMargins(0, 0, (int) layoutDistance, 0);
            } else {
                params.setMargins((int) (-layoutDistance), 0, 0, 0);
            }
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        params.addRule(RelativeLayout.RIGHT_OF, R.id.nav_bar_left);
        params.addRule(RelativeLayout.LEFT_OF, R.id.nav_bar_right);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        mLinearTitle.setLayoutParams(params);
    }

    /**
     * Creates the left row only once, so the call in addLeftView does nothing after construction.
     * Its listener triggers title re-centering whenever the row's horizontal bounds change.
     */
    private void initLeftLinearLayout() {
        if (mLinearLeft == null) {
            mLinearLeft = new LinearLayout(mContext);
            mLinearLeft.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLeft.setGravity(Gravity.CENTER);
            mLinearLeft.setId(R.id.nav_bar_left);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLinearLeft.setLayoutParams(params);
            mLinearLeft.addOnLayoutChangeListener(onLayoutChangeListener);
            addView(mLinearLeft);
        }
    }

    /**
     * Same as the left row, but aligned to the parent's right edge; its width is the rightWidth
     * passed to reLayoutTitle.
     */
    private void initRightLinearLayout() {
        if (mLinearRight == null) {
            mLinearRight = new LinearLayout(mContext);
            mLinearRight.setOrientation(LinearLayout.HORIZONTAL);
            mLinearRight.setGravity(Gravity.CENTER);
            mLinearRight.setId(R.id.nav_bar_right);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLinearRight.setLayoutParams(params);
            mLinearRight.addOnLayoutChangeListener(onLayoutChangeListener);
            addView(mLinearRight);
        }
    }

    /**
     * The constructor already registered the listener, and a view can be attached again after
     * being detached. Removing the listener before adding it keeps each row registered exactly
     * once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLinearLeft != null) {
            mLinearLeft.removeOnLayoutChangeListener(onLayoutChangeListener);
            mLinearLeft.addOnLayoutChangeListener(onLayoutChangeListener);
        }

        if (mLinearRight != null) {
            mLinearRight.removeOnLayoutChangeListener(onLayoutChangeListener);
            mLinearRight.addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLinearLeft != null) {
            mLinearLeft.removeOnLayoutChangeListener(onLayoutChangeListener);
        }

        if (mLinearRight != null) {
            mLinearRight.removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    /**
     * Fires only when a row's left or right edge moved, meaning its width or position changed.
     * Removing any pending runnable first folds a burst of changes into one re-layout, which is
     * posted on the row's queue so it runs after the current layout pass has finished.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldLeft != left || oldRight != right) {
                v.removeCallbacks(runnable);
                v.post(runnable);
            }
        }
    };

    /**
     * Recomputes the title margins from the rows' current measured widths. It is shared by the
     * layout listener and setTitle; the null check skips the work until both rows exist.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mLinearLeft != null && mLinearRight != null) {
                reLayoutTitle(mLinearLeft.getMeasuredWidth(), mLinearRight.getMeasuredWidth());
            }
        }
    };

    /**
     * Converts dp to pixels, rounding to the nearest: 24dp at density 3 gives 72 + 0.5, truncated
     * to 72.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Creates the single-line, end-ellipsized title view once; later calls return without changing
     * it. Its text size is fixed at creation: the XML pixel size if one was set, else 18sp. Only
     * setTitleColor updates its color afterwards.
     */
    private ZHNavbar addTitle() {
        if (mTvTitle == null) {
            mTvTitle = new TextView(mContext);
            mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTvTitle.setGravity(Gravity.CENTER);
            mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTvTitle.setSingleLine();
            if (mTitleSize != 0) {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            } else {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE);
            }
            mTvTitle.setTextColor(mTitleColor);

            if (mLinearTitle != null) {
                mLinearTitle.addView(mTvTitle);
            }
        }
        return this;
    }

    /**
     * Creates the subtitle view once, sized the same way as the title. It is appended to the
     * vertical block, so it shows below the title only when the title view was added first.
     */
    private ZHNavbar addSubTitle() {
        if (mTvSubTitle == null) {
            mTvSubTitle = new TextView(mContext);
            mTvSubTitle.setGravity(Gravity.CENTER);
            mTvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTvSubTitle.setSingleLine();
            mTvSubTitle.setTextColor(mSubTitleColor);
            if (mSubTitleSize != 0) {
                mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleSize);
            } else {
                mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SUB_TITLE_SIZE);
            }

            if (mLinearTitle != null) {
                mLinearTitle.addView(mTvSubTitle);
            }
        }
        return this;
    }

    /**
     * 设置标题右侧箭头
     *
     * @param drawableId
     */
    @SuppressLint("ResourceType")
    public void setTitleDrawable(@DrawableRes int drawableId) {
        // Acts only once a title view exists. With a drawable, a 12.2dp icon sits right of the
        // text with a 10dp gap. A 22.2dp left padding, equal to icon plus gap, keeps the text
        // centered: at density 2 the icon is 24 px, the gap 20 px and the left padding 44 px. With
        // drawableId 0 or below, the drawable is cleared and both sides get icon-plus-gap padding,
        // so the view keeps the same total width, 88 px plus the text at density 2.
        if (mTvTitle != null) {

            int iconSize = dip2px(mContext, 12.2f);
            int padding = dip2px(mContext, 10);

            if (drawableId > 0) {
                Drawable drawable = getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0, iconSize, iconSize);
                mTvTitle.setCompoundDrawables(null, null, drawable, null);
                mTvTitle.setCompoundDrawablePadding(padding);
                mTvTitle.setPadding(dip2px(mContext, 22.2f), 0, 0, 0);

            } else {
                int totalPadding = iconSize + padding;
                mTvTitle.setPadding(totalPadding, 0, totalPadding, 0);
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Appends a view to the left row. Image views get a fixed 24dp width at full height; other
     * views wrap their content. Each view gets mRightMargin as its right margin. A null view is
     * ignored, and a null listener leaves any click listener already on the view.
     */
    private void addLeftView(View leftView, OnClickListener listener) {
        initLeftLinearLayout();
        if (leftView != null) {
            RelativeLayout.LayoutParams params;
            if (leftView instanceof ImageView) {
                params = new LayoutParams(dip2px(mContext, 24), LayoutParams.MATCH_PARENT);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = mRightMargin;
            leftView.setLayoutParams(params);
            mLinearLeft.addView(leftView);

            if (listener != null) {
                leftView.setOnClickListener(listener);
            }
        }
    }


    /**
     * Reuses one image view, created on first use with the shared item background and centered
     * scaling. A drawableRes of 0 changes nothing and returns the current image view, which is
     * null if none was ever created.
     */
    public ImageView setLeftBackIcon(@DrawableRes int drawableRes, OnClickListener listener) {
        if (drawableRes != 0) {
            if (mImageLeft == null) {
                mImageLeft = new ImageView(mContext);
                mImageLeft.setBackgroundResource(R.drawable.zh_navbar_item_background);
                mImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            mImageLeft.setImageResource(drawableRes);
            addLeftView(mImageLeft, listener);
        }
        return mImageLeft;
    }

    public ImageView getmImageLeft() {
        return mImageLeft;
    }

    /**
     * 添加左侧文字按钮
     *
     * @return 按钮
     */
    public TextView addLeftBackText(@StringRes int textId, OnClickListener listener) {
        // The text view is returned even when textId is 0, but it is then unstyled and never added
        // to the bar.
        TextView textView = new TextView(mContext);
        if (textId != 0) {
            textView.setText(textId);
            // mBtnTextSize holds pixels taken from XML, so it is applied as PX. Zero means no
            // attribute was set, and the default is applied in sp instead.
            if (mBtnTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnTextSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BTN_SIZE);
            }
            textView.setTextColor(mBtnTextColor);
            addLeftView(textView, listener);
        }
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 添加左侧按钮，自动添加监听
     *
     * @return this
     */
    public ZHNavbar addLeftBackText(String btnText, OnClickListener listener) {
        // Null or empty text adds nothing, yet the bar is still returned for chaining.
        if (!TextUtils.isEmpty(btnText)) {

            TextView textView = new TextView(mContext);
            textView.setText(btnText);
            if (mBtnTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnTextSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BTN_SIZE);
            }
            textView.setTextColor(mBtnTextColor);
            addLeftView(textView, listener);
        }
        return this;
    }


    /**
     * Stores the title. A null or empty value only updates the field, and any existing title view
     * keeps its previous text. The re-centering runnable is posted in every case, because the text
     * width feeds reLayoutTitle's fit test.
     */
    public ZHNavbar setTitle(CharSequence title) {
        mTitle = title;

        if (!TextUtils.isEmpty(mTitle)) {
            addTitle();
            mTvTitle.setText(mTitle);
        }

        mLinearLeft.removeCallbacks(runnable);
        mLinearLeft.post(runnable);
        return this;
    }

    public ZHNavbar setTitle(@StringRes int titleId) {
        return setTitle(mContext.getResources().getString(titleId));
    }

    public ZHNavbar setTitleColor(@ColorRes int id) {
        // Resolves a color resource id into an ARGB value. It is stored even before a title view
        // exists, so addTitle picks it up later.
        mTitleColor = mContext.getResources().getColor(id);
        if (mTvTitle != null) {
            mTvTitle.setTextColor(mTitleColor);
        }
        return this;
    }

    public ZHNavbar setTitleColor(String resourceId) {
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB or a color name. An unparseable string prints
            // the stack trace and leaves both the field and the view's color unchanged.
            mTitleColor = Color.parseColor(resourceId);
            if (mTvTitle != null) {
                mTvTitle.setTextColor(mTitleColor);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Unlike setTitle, this posts no re-centering, and an empty value leaves any existing subtitle
     * text as it was.
     */
    public ZHNavbar setSubTitle(CharSequence subTitle) {
        mSubTitle = subTitle;

        if (!TextUtils.isEmpty(mSubTitle)) {
            addSubTitle();
            mTvSubTitle.setText(mSubTitle);
        }

        return this;
    }

    /**
     * Same parse-or-keep handling as setTitleColor(String), applied to the subtitle.
     */
    public ZHNavbar setSubTitleColor(String resourceId) {
        try {
            mSubTitleColor = Color.parseColor(resourceId);
            if (mTvSubTitle != null) {
                mTvSubTitle.setTextColor(mSubTitleColor);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Appends a view to the right row with the same margin handling as addLeftView. Image views
     * here are 24dp wide but wrap their height, whereas the left row's images fill the height.
     */
    private ZHNavbar addRightView(View view, OnClickListener listener) {
        initRightLinearLayout();
        if (view != null) {
            RelativeLayout.LayoutParams params;
            if (view instanceof ImageView) {
                params = new LayoutParams(dip2px(mContext, 24), LayoutParams.WRAP_CONTENT);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = mRightMargin;
            view.setLayoutParams(params);
            mLinearRight.addView(view);

            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
        return this;
    }

    /**
     * 设置右侧图标按钮，自动添加listener
     *
     * @param rightSubIconId 右侧图标
     * @return imageView
     */
    public ImageView addRightSubIcon(@DrawableRes int rightSubIconId, OnClickListener listener) {
        // A new image view is created and added on every call, even when rightSubIconId is 0 or
        // negative. In that case it shows only the background.
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.zh_navbar_item_background);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (rightSubIconId > 0) {
            imageView.setImageResource(rightSubIconId);
        }

        addRightView(imageView, listener);
        return imageView;
    }

    /**
     * 设置右侧文字按钮
     *
     * @param rightText 按钮文字
     * @return textView
     */
    public TextView addRightSubText(String rightText, OnClickListener listener) {
        TextView textView = new TextView(mContext);
        // Added to the bar only when both the text and a listener are given; otherwise the
        // returned view is detached and unstyled.
        if (!TextUtils.isEmpty(rightText) && listener != null) {
            textView.setText(rightText);
            if (mBtnTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnTextSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BTN_SIZE);
            }
            textView.setTextColor(mBtnTextColor);
            addRightView(textView, listener);
        }
        return textView;
    }

    public TextView addRightSubText(@StringRes int rightTextId, OnClickListener listener) {
        return addRightSubText(mContext.getResources().getString(rightTextId), listener);
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
