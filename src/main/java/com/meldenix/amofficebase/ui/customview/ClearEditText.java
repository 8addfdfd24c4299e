/*
 * EditText with a clear icon at its right edge: the icon follows whether there is text, focus
 * changes hide it when focus is lost, and an ACTION_UP inside the icon's area empties the field.
 * Focus changes also show or hide the soft keyboard. After every edit the input length limit is
 * reset to 15 or 30 characters depending on TextHelper.isChineseText, and shakeAnimation builds a
 * short horizontal shake.
 */
package com.meldenix.amofficebase.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meldenix.amofficebase.R;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.TextHelper;

public class ClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {
    /**
     * Held apart from the compound drawables because the right slot is set to null whenever the
     * icon is hidden.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every instance requests focus while it is constructed, before init attaches the
        // listeners.
        requestFocus();
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so one set in XML is used as the icon; only when it is
        // absent is the default close2 icon built.
        mClearDrawable = getCompoundDrawables()[2];
        if(mClearDrawable == null){
            int height = getResources().getDimensionPixelSize(R.dimen.cleartext_height);
            Drawable clearVis = getResources().getDrawable(
                    R.drawable.close2);
            // Scaled to half of cleartext_height, e.g. a 48 px dimension gives a 24 x 24 px icon.
            clearVis = BitmapUtil.scaleDrawable(getResources(),clearVis,height/2,height/2);
            Drawable clearInVis = getResources().getDrawable(R.drawable.close2);
            clearInVis = BitmapUtil.scaleDrawable(getResources(),clearInVis,height/2,height/2);
            StateListDrawable drawables = new StateListDrawable();

            // Both drawables come from the same resource at the same size; StateListDrawable uses
            // the first entry whose states match.
            drawables
                    .addState(
                            new int[]{-android.R.attr.state_focused,
                                    -android.R.attr.state_pressed,
                                    -android.R.attr.state_pressed},
                            clearInVis);
            drawables
                    .addState(
                            new int[]{-android.R.attr.state_focused,
                                    android.R.attr.state_pressed,
                                    -android.R.attr.state_pressed}, clearVis);
            drawables
                    .addState(
                            new int[]{android.R.attr.state_focused,
                                    -android.R.attr.state_pressed,
                                    -android.R.attr.state_pressed},
                            clearInVis);
            drawables
                    .addState(
                            new int[]{android.R.attr.state_focused,
                                    android.R.attr.state_pressed,
                                    -android.R.attr.state_pressed}, clearVis);

            mClearDrawable = drawables;
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot is non-null only while the icon is visible, so taps are ignored when it is
        // hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit test on x only: with width 600, right padding 20 and a 24 px icon, x from
                // 557 to 599 counts.
                boolean touchable = (int) event.getX() > (getWidth()
                        - getPaddingRight() - mClearDrawable
                        .getIntrinsicWidth())
                        && ((int) event.getX() < getWidth());
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon again.
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText so focus and cursor handling keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            mInputMethodManager.showSoftInputFromInputMethod(getWindowToken(),
                    InputMethodManager.SHOW_FORCED);
            // On focus the icon appears only if there is text; on loss of focus it is always
            // hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                    InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The left, top and bottom drawables are kept as they are.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(2));
    }

    /**
     * Moves 0 to 10 px horizontally; CycleInterpolator makes counts back-and-forth cycles within
     * 500 ms, two for setShakeAnimation.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tracks the text regardless of focus, so text set from code on an unfocused field also
        // shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // setFilters replaces the whole filter array, dropping any other filter such as an XML
        // maxLength; LengthFilter only limits later input, so text already longer than the new
        // limit is not cut.
        String editable = s.toString();
        if(TextHelper.isChineseText(editable)){
            //中文输入最长15个字符
            InputFilter[] filters = {new InputFilter.LengthFilter(15)};
            setFilters(filters);
        }else{
            //英文输入最长30个字符
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            setFilters(filters);
        }

    }
}
