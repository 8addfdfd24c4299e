/*
 * Lays out a settings row as a RelativeLayout: a title at left, optional gray content text right
 * of it, one optional custom view and an optional right arrow, with a thin divider drawn along the
 * bottom. Each piece is created lazily, and when it is created it patches the others'
 * RelativeLayout rules. The content then stays left of the custom view or the arrow, and the
 * custom view stays left of the arrow or at the right edge. Internal pieces go through
 * super.addView, while the overridden addView turns every other child, including ones inflated
 * from XML, into the custom view, replacing the previous one. onMeasure re-anchors the custom view
 * when the row overflows, and onLayout sizes the divider.
 */
package com.meltara.zh.ui.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.ui.lib.R;

public class ZHSettingItemView extends RelativeLayout {

    private static final String TAG = "ZHSettingItemView";

    private static final int DEFAULT_TITLE_COLOR = 0xFF040404;
    private static final int DEFAULT_CONTENT_COLOR = 0xFF929292;
    private static final int DIVIDER_COLOR = 0xFFF0F0F0;
    private static final int DEFAULT_CONTENT_SIZE = 16;
    private static final int DEFAULT_TITLE_SIZE = 16;

    /**
     * One drawable reused for every frame; its bounds are set in onLayout and it is drawn in
     * dispatchDraw.
     */
    private final ColorDrawable dividerDrawable = new ColorDrawable(DIVIDER_COLOR);
    private TextView titleView;
    private TextView contentView;
    private View customView;
    private ImageView nextIcon;
    private boolean showDivider;

    public ZHSettingItemView(Context context) {
        this(context, null);
    }

    public ZHSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ZHSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 15dp rounded to whole pixels; it serves both as the side padding and as the title's
        // right margin.
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5F);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        params.addRule(ALIGN_PARENT_LEFT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(DEFAULT_TITLE_COLOR);
        titleView.setId(R.id.setting_title);

        // Goes through super.addView so the overridden addView does not take the title as the
        // custom view.
        super.addView(titleView, -1, params);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZHSettingItemView);
        if (typedArray != null) {
            // The rule added after addView still applies because the title keeps this same params
            // object.
            boolean canCenter = typedArray.getBoolean(R.styleable.ZHSettingItemView_title_center_vertical, true);
            if (canCenter) {
                params.addRule(CENTER_VERTICAL);
            }

            titleView.setText(typedArray.getString(R.styleable.ZHSettingItemView_title));
            // Content is set before showNext. When the arrow is created, showNext can then
            // re-anchor the existing content view to the arrow's left.
            setContent(typedArray.getString(R.styleable.ZHSettingItemView_zh_content));
            showNext(typedArray.getBoolean(R.styleable.ZHSettingItemView_show_next, true));
            addDivider(typedArray.getBoolean(R.styleable.ZHSettingItemView_add_divider, false));
            typedArray.recycle();
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * A null value clears the text of an existing view without creating one. Any other value, even
     * an empty string, creates the content view on first use, placed right of the title and
     * vertically centered.
     */
    public void setContent(String content) {
        if (content == null) {
            if (contentView != null) {
                contentView.setText("");
            }
            return;
        }

        if (contentView == null) {
            contentView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RIGHT_OF, R.id.setting_title);
            layoutParams.addRule(CENTER_VERTICAL);
            contentView.setTextColor(DEFAULT_CONTENT_COLOR);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_CONTENT_SIZE);
            super.addView(contentView, -1, layoutParams);

            // Content sits left of the custom view if present, else left of the arrow.
            View positionView = customView != null ? customView : nextIcon;

            if (positionView != null) {
                // Added after super.addView; this still works because the view holds this same
                // params object.
                layoutParams.addRule(LEFT_OF, positionView.getId());
            }
        }

        contentView.setText(content);
    }


    /**
     * The first show creates the arrow at the right edge and moves the custom view, or else the
     * content view, to the arrow's left. Later calls only toggle the arrow between VISIBLE and
     * GONE.
     */
    public void showNext(boolean show) {
        if (show) {
            if (nextIcon == null) {
                nextIcon = new ImageView(getContext());
                nextIcon.setId(R.id.setting_next);
                RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(CENTER_VERTICAL);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                nextIcon.setImageResource(R.drawable.zh_album_arrow_right);
                super.addView(nextIcon, -1, layoutParams);

                View contentOrCustomView = customView == null ? contentView : customView;

                if (contentOrCustomView != null) {
                    RelativeLayout.LayoutParams params = (LayoutParams) contentOrCustomView.getLayoutParams();
                    // Passing 0 removes ALIGN_PARENT_RIGHT, which addView sets on a custom view
                    // that was added while no arrow existed.
                    params.addRule(ALIGN_PARENT_RIGHT, 0);
                    params.addRule(LEFT_OF, R.id.setting_next);
                }
            } else {
                nextIcon.setVisibility(VISIBLE);
            }
        } else if (nextIcon != null) {
            nextIcon.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag and schedules a redraw only when it actually changes; dispatchDraw reads the
     * flag.
     */
    public void addDivider(boolean showDivider) {
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            postInvalidate();
        }
    }


    /**
     * Every public addView overload funnels into this one, so each external child becomes the
     * custom view and replaces the previous one. A child without an id gets one, so the content
     * view and onMeasure can refer to it. Its params are converted to RelativeLayout params when
     * needed, then anchored left of the arrow or to the right edge.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (customView != null) {
            removeView(customView);
        }

        if (child.getId() == View.NO_ID) {
            child.setId(R.id.setting_custom);
        }

        LayoutParams par = checkLayoutParams(params)
                ? (LayoutParams) params
                : (LayoutParams) generateLayoutParams(params);
        if (nextIcon != null) {
            par.addRule(LEFT_OF, R.id.setting_next);
        } else {
            par.addRule(ALIGN_PARENT_RIGHT);
        }
        customView = child;
        super.addView(customView, index, par);

        // notify content to, keep in left of custom view
        if (contentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.addRule(LEFT_OF, customView.getId());
        }
    }


    /**
     * Unchecked cast to whatever type the caller chooses. It returns null when no custom view
     * exists, and a wrong type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T getCustomView() {
        return (T) customView;
    }

    /**
     * After a normal measure, checks for overflow when a custom view exists. Under a bounded width
     * spec, where the mode is not UNSPECIFIED, remeasure is the inner width minus each child's
     * measured width and horizontal margins. For example, a 998 px inner width against a 300 px
     * title with a 41 px margin, 400 px of content, a 300 px custom view and a 30 px arrow leaves
     * -73. A non-negative result means the row fits and measuring stops. Otherwise, and always
     * under UNSPECIFIED, the custom view is also anchored right of the content or title, squeezing
     * it between its neighbors, and the row is measured again. That rule stays in the params for
     * later passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (customView != null) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);

            if (mode != 0) {
                int remeasure = MeasureSpec.getSize(widthMeasureSpec)
                        - (getPaddingLeft() + getPaddingRight());
                int i = getChildCount() - 1;
                while (i > -1) {
                    View next = getChildAt(i);
                    remeasure -= next.getMeasuredWidth();
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) next.getLayoutParams();
                    remeasure -= layoutParams.leftMargin + layoutParams.rightMargin;
                    --i;
                }

                if (remeasure >= 0) {

                    return;
                }

                ZLog.D(TAG, "====================== remeasure:" + remeasure);
            }

            int position = contentView == null ? titleView.getId() : contentView.getId();
            LayoutParams params = (LayoutParams) customView.getLayoutParams();
            params.addRule(RIGHT_OF, position);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            int hieght = b - t;
            // 0.5dp rounded to the nearest pixel: at density 3, 1.5 + 0.5 gives 2 px. The bounds
            // are recomputed only when the frame changed, and they run from the left padding to
            // the full width at the bottom edge.
            int dividerHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, getResources().getDisplayMetrics()) + 0.5F);
            dividerDrawable.setBounds(getPaddingLeft(), hieght - dividerHeight, r - l, hieght);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the divider sits on top of anything that reaches the bottom
        // edge.
        super.dispatchDraw(canvas);
        if (showDivider) {
            dividerDrawable.draw(canvas);
        }
    }
}
