/*
 * Builds one tab item from the radio_item layout, made of an icon, a title and a small label, and
 * styles it from radio_item XML attributes read once in the constructor. setChecked sets the
 * checked state on the icon and the title together, which a selector title color can then show.
 */
package com.meltara.ipcall.widget.radioView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;

public class RadioItem extends LinearLayout {
    public CheckedTextView crvIcon;
    public CheckedTextView ctvTitle;
    public TextView tvLabel;

    private final float DEF_TEXT_SIZE = 12.0f;
    private final float DEF_LABEL_SIZE = 10.0f;

    public int   icBackground;
    public float icWidth;
    public float icHeight;

    public float titleSize;
    public int   titleColor;
    public String   titleText;

    public boolean labelVisible;
    public int labelBackground;
    public int labelColor;
    public float labelSize;
    public int labelTopMargin;
    public int labelLeftMargin;
    public float labelHeight;

    /**
     * Holds the last value passed to setChecked; it is not read back from the child views.
     */
    public boolean checked;
    public TypedArray attributes;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Skips inflation, so the child view fields stay null; only items built with the attribute
     * constructor can be checked.
     */
    public RadioItem(Context context) {
        super(context);
    }

    public RadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.radio_item, this);

        attributes = context.obtainStyledAttributes(attrs, R.styleable.radio_item);

        crvIcon = (CheckedTextView) findViewById(R.id.ctv_icon);
        ctvTitle = (CheckedTextView) findViewById(R.id.ctv_title);
        tvLabel = (TextView) findViewById(R.id.tv_label);

        crvIcon.setEnabled(false);
        ctvTitle.setEnabled(false);

        icBackground = attributes.getResourceId(R.styleable.radio_item_ic_bkg, -1);
        icWidth = attributes.getDimensionPixelSize(R.styleable.radio_item_ic_width, 0);
        icHeight = attributes.getDimensionPixelSize(R.styleable.radio_item_ic_height, 0);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) crvIcon.getLayoutParams();
        // A width or height of 0, the default when the attribute is missing, falls back to
        // WRAP_CONTENT; the cast requires the icon's parent in radio_item to be a RelativeLayout.
        lp.width = (int) icWidth == 0 ? LayoutParams.WRAP_CONTENT : (int) icWidth;
        lp.height = (int) icHeight == 0 ? LayoutParams.WRAP_CONTENT : (int) icHeight;
        crvIcon.setLayoutParams(lp);

        // Without an icon background the icon is removed from layout, leaving a title-only item.
        if (-1 != icBackground) {
            crvIcon.setBackgroundResource(icBackground);
        } else {
            crvIcon.setVisibility(GONE);
        }

        // Sizes are read as plain floats and applied as sp: a title_size of 14 gives 14sp, a
        // missing one gives 12sp.
        titleSize = attributes.getFloat(R.styleable.radio_item_title_size, DEF_TEXT_SIZE);
        titleColor = attributes.getResourceId(R.styleable.radio_item_title_color, -1);
        titleText = attributes.getString(R.styleable.radio_item_title_text);

        ctvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleSize);
        ctvTitle.setText(titleText);
        if (-1 != titleColor) {
            // Loaded as a color state list, so a selector resource can give the title a different
            // color when checked.
            ctvTitle.setTextColor(getResources().getColorStateList(titleColor));
        }

        labelVisible = attributes.getBoolean(R.styleable.radio_item_label_visiable, false);
        labelBackground = attributes.getResourceId(R.styleable.radio_item_label_bkg, -1);
        labelColor = attributes.getResourceId(R.styleable.radio_item_label_color, -1);
        labelSize = attributes.getFloat(R.styleable.radio_item_label_size, DEF_LABEL_SIZE);
        labelTopMargin = attributes.getDimensionPixelSize(R.styleable.radio_item_label_topmargin, 0);
        labelLeftMargin = attributes.getDimensionPixelSize(R.styleable.radio_item_label_leftmargin, 0);
        // A missing label height falls back to the rg_item_def_height dimension instead of 0.
        labelHeight = attributes.getDimensionPixelSize(R.styleable.radio_item_label_height,getContext().getResources().getDimensionPixelSize(R.dimen.rg_item_def_height));
        // Every attribute is read before the array is recycled, and the field is cleared so the
        // recycled array is not used again.
        attributes.recycle();
        attributes = null;

        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        RelativeLayout.LayoutParams labellp = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        labellp.topMargin = labelTopMargin;
        labellp.leftMargin = labelLeftMargin;
        // The minimum width equals the height, so a label 16px high is at least 16px wide even for
        // short text.
        if (labelHeight > 0) {
            labellp.height = (int) labelHeight;
            tvLabel.setMinWidth((int) labelHeight);
        }
        tvLabel.setLayoutParams(labellp);

        if (-1 != labelBackground) {
            tvLabel.setBackgroundResource(labelBackground);
        }

        if (-1 != labelColor) {
            tvLabel.setTextColor(getResources().getColor(labelColor));
        }

        if (labelVisible) {
            tvLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            tvLabel.setVisibility(View.INVISIBLE);
        }
    }

    public CheckedTextView getCrvIcon() {
        return crvIcon;
    }

    public CheckedTextView getCtvTitle() {
        return ctvTitle;
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    /**
     * Changes only this item; keeping a single selection is left to RadioGp.setcheck.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            crvIcon.setChecked(true);
            ctvTitle.setChecked(true);
        } else {
            crvIcon.setChecked(false);
            ctvTitle.setChecked(false);
        }
        this.checked = checked;
    }
}
