/*
 * Search box that centers its text field while idle and slides it to the left edge when touched.
 * The constructor inflates the layout and routes touch, focus, editor and attach events of its
 * children to one Listeners instance. onLayout computes the centered offset targetX from the
 * field's width, its wrap width and the widths of the type label and icon. Touching the field
 * animates its translationX to 0 and then shows the keyboard; the clean button clears the text,
 * animates back to targetX and then hides the keyboard. setChanged turns on an external mode that
 * stops the recentering and the keyboard change after animations. While a SearchListener is set,
 * each new touch is taken as a single tap instead.
 */
package com.meltara.zh.yst.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class SearchEdit extends FrameLayout {

    private static final int SEARCH_EDIT_ANIMATE_DURATION = 300;
    private View.OnAttachStateChangeListener mAttachStateChangeListener;
    private View mClean;
    private EditText mSearchContent;
    /**
     * Non-null only while a translation animation runs; onAnimationEnd and detach set it back to
     * null.
     */
    private ValueAnimator animator;
    private InputMethodManager mInputMethodManager;
    private TextView.OnEditorActionListener mEditorActionListener;
    private SearchListener searchListener;

    public interface SearchListener {
        void singleTap();
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    private TextView mSearchType;
    private ImageView mIcon;
    /**
     * When set together with a SearchListener, a touch on the clean button, frame or field reports
     * singleTap instead of animating.
     */
    private boolean searchOnlyClick;

    public void setSearchOnlyClick(boolean searchOnlyClick) {
        this.searchOnlyClick = searchOnlyClick;
    }

    public SearchEdit(Context context) {
        this(context, null);
    }

    public SearchEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Natural width of the field's content, measured without constraint; onLayout subtracts it to
     * find the centering offset.
     */
    private int editWrapSize;

    public SearchEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_search_eidt, this);

        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        listeners = new Listeners();
        mClean = findViewById(R.id.img_search_clean);
        mClean.setOnTouchListener(listeners);
        View frame = findViewById(R.id.search_edit_frame);
        frame.setBackgroundResource(R.drawable.search_view_input_bg);
        frame.setOnTouchListener(listeners);
        mSearchContent = (EditText) frame.findViewById(R.id.search_edittext);
        mSearchContent.setOnTouchListener(listeners);
        mSearchContent.setOnFocusChangeListener(listeners);
        mSearchContent.setOnEditorActionListener(listeners);
        mSearchType = (TextView) findViewById(R.id.img_search_type);
        mIcon = (ImageView) findViewById(R.id.img_search_icon);
        // An UNSPECIFIED spec lets the field report the width it wants, which is stored for the
        // centering in onLayout.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mSearchContent.measure(spec, spec);
        editWrapSize = mSearchContent.getMeasuredWidth();

        addOnAttachStateChangeListener(listeners);


    }

    public void setHint(String hint) {
        // Null or empty hints are ignored; otherwise the wrap width is measured again so a later
        // layout centers the new hint.
        if (!TextUtils.isEmpty(hint) && mSearchContent != null) {
            mSearchContent.setHint(hint);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mSearchContent.measure(spec, spec);
            editWrapSize = mSearchContent.getMeasuredWidth();
        }
    }

    public String getSearchInput() {
        // Leading and trailing whitespace is trimmed from the returned text.
        return mSearchContent.getText().toString().trim();
    }

    public void setSearchInput(String text) {
        mSearchContent.setText(text);
    }

    public void addSearchInputWatcher(TextWatcher watcher) {
        mSearchContent.addTextChangedListener(watcher);
    }

    /**
     * Only one listener is kept: each call replaces the previous one, and Listeners forwards
     * attach and detach to it.
     */
    public void addAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
        this.mAttachStateChangeListener = listener;
    }

    /**
     * Only one editor action listener is kept; Listeners.onEditorAction forwards to it and returns
     * false when none is set.
     */
    public void addEditorActionListener(TextView.OnEditorActionListener listener) {
        this.mEditorActionListener = listener;
    }

    final Listeners listeners;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recenters only when the bounds changed and external mode is off.
        if (changed && !isOuterChange) {
            // Half the space left after the wrap width, the type label and the icon, e.g. field
            // 600, wrap 200, label 100 and icon 60 give 120 px; a negative result is clamped to 0.
            float x = (mSearchContent.getMeasuredWidth() - editWrapSize
                    - mSearchType.getMeasuredWidth()
                    - mIcon.getMeasuredWidth()) / 2f;
            if (x < 0) {
                x = 0;
            }

            // targetX of -1 marks the first layout, which always applies the offset; after that
            // the offset is applied only when it differs from the current translation.
            if (targetX == -1 || x != mSearchContent.getTranslationX()) {
                mSearchContent.setTranslationX(x);
            }
            targetX = x;

        }
    }

    private class Listeners implements View.OnAttachStateChangeListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            System.out.println("----------------------- has focus:" + hasFocus);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if (mAttachStateChangeListener != null) {
                mAttachStateChangeListener.onViewAttachedToWindow(v);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Clearing the in-flight target and cancelling the animator before forwarding leaves
            // no slide running once the view leaves the window.
            animateTransTo = -1;
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (mAttachStateChangeListener != null) {
                mAttachStateChangeListener.onViewDetachedFromWindow(v);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean b = false;
            // After stopAnimation, this listener returns false at once, so the clean and expand
            // actions no longer run and the views handle the touch themselves.
            if (!hasAnimation) {
                return false;
            }
            if (searchOnlyClick && searchListener != null) {
                searchListener.singleTap();
                b = true;
                return b;
            }
            int id = v.getId();
            if (id == R.id.img_search_clean) {
                mSearchContent.setText("");
                mSearchContent.clearFocus();
                if (mSearchContent.getText().length() == 0) {
                    // In external mode the field stays at translation 0 instead of sliding back to
                    // targetX.
                    if (!isOuterChange) {
                        animateToWidth(targetX);
                    }
                    mClean.setVisibility(GONE);
                }
            } else if (id == R.id.search_edit_frame || id == R.id.search_edittext) {
                mClean.setVisibility(VISIBLE);
                // Runs for every event of the touch; animateToWidth ignores repeats while the
                // slide to 0 runs, and once the field is at 0 it only refocuses and shows the
                // keyboard.
                animateToWidth(0);
            }
            // Returning false lets the touched view still handle the event itself, e.g. the
            // EditText placing its cursor.
            return b;
        }

        /**
         * Moves the field's translationX to translationTo. A call that repeats the running
         * animation's target does nothing. If the field is already there, the keyboard changes at
         * once: it hides for a positive target, and the field is focused with the keyboard shown
         * for 0. Otherwise a new animator starts from the current offset, or the running one is
         * reversed back toward where it began.
         */
        public void animateToWidth(float translationTo) {
            if (translationTo != animateTransTo) {
                if (mSearchContent.getTranslationX() == translationTo) {
                    if (translationTo > 0) {
                        mInputMethodManager.hideSoftInputFromWindow(mSearchContent.getWindowToken(), 0);
                    } else {
                        mSearchContent.requestFocus();
                        mInputMethodManager.showSoftInput(mSearchContent, 1);
                    }
                } else {
                    // Recorded before starting so that repeated touches during the slide hit the
                    // equality check above and return.
                    animateTransTo = translationTo;
                    if (animator == null) {
                        animator = ValueAnimator.ofFloat(mSearchContent.getTranslationX(), translationTo);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(SEARCH_EDIT_ANIMATE_DURATION);
                        animator.addUpdateListener(this);
                        animator.addListener(this);
                        animator.start();
                    } else {
                        animator.reverse();
                    }
                }

            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofFloat produces boxed Float values, so the cast matches what the animator gives.
            mSearchContent.setTranslationX((Float) animation.getAnimatedValue());
            mSearchContent.invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Cleared first so the next animateToWidth builds a fresh animator instead of
            // reversing this finished one.
            animator = null;
            if (!isOuterChange) {
                // A positive end offset means the field is centered, so the keyboard hides; an end
                // at 0 means the field is expanded, so it takes focus and the keyboard shows.
                if (animateTransTo > 0) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContent.getWindowToken(), 0);
                } else {
                    mSearchContent.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContent, 1);
                }
            }
            // -1 means no target is in flight; offsets from onLayout are never negative because
            // they are clamped to 0 or more.
            animateTransTo = -1;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (mEditorActionListener != null) {
                return mEditorActionListener.onEditorAction(v, actionId, event);
            }
            return false;
        }
    }

    private float animateTransTo = -1;

    /**
     * External mode set by setChanged: keeps the field at 0, skips recentering in onLayout, and
     * skips the keyboard change after animations.
     */
    private boolean isOuterChange = false;

    /**
     * Clears the text and sets the frame background, then slides the field to 0 in external mode
     * or back to targetX otherwise; focus is cleared last.
     */
    public void setChanged(boolean isOuterChange, boolean hasBackground) {
        mSearchContent.setText("");
        this.isOuterChange = isOuterChange;
        View frame = findViewById(R.id.search_edit_frame);
        int res = hasBackground ? R.drawable.search_view_input_bg : 0;
        frame.setBackgroundResource(res);
        listeners.animateToWidth(isOuterChange ? 0 : targetX);
        mSearchContent.clearFocus();

    }

    public void initInputState() {
        // After 300 ms on the calling thread's looper, expands the field as a touch would and puts
        // the cursor after the last character.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mClean.setVisibility(VISIBLE);
                listeners.animateToWidth(0);
                Selection.setSelection(mSearchContent.getText(),
                        mSearchContent.getText().length());
            }
        }, 300);
    }

    /**
     * Cleared by stopAnimation; nothing in this class sets it back to true.
     */
    private boolean hasAnimation = true;

    public void stopAnimation() {
        hasAnimation = false;
    }

    /**
     * Centered offset from the last qualifying layout, or -1 before the first one.
     */
    private float targetX = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting ACTION_DOWN sends the whole gesture to this layout, so the children and
        // their touch listeners do not receive it while a SearchListener is set.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && searchListener != null) {
            searchListener.singleTap();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setSearchType(String type) {
        mSearchType.setText(type);
    }
}
