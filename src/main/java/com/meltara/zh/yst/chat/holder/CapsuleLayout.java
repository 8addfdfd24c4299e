/*
 * Lays out up to four option capsules in rows that wrap at this view's measured width, keeps track
 * of the selected capsule and passes the text of each tapped capsule to an OnCheckListener.
 * updateUnCommentView always stores the options and the selection, but it builds views only once a
 * width is known. onMeasure calls it again whenever the width changes, which rebuilds the rows for
 * the new width. updateCommentedView shows one text capsule instead and clears the stored options,
 * so later width changes build nothing.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.model.ButtonValue;

import java.util.List;

public class CapsuleLayout extends LinearLayout {

    /**
     * The last measured width. It is 0 before the first measure, which makes updateUnCommentView
     * only store its arguments.
     */
    private int measuredWidth = 0;
    private List<ButtonValue> buttonValues;

    /**
     * The capsule currently selected. viewChecked deselects it before selecting the tapped one.
     */
    private View checkedView = null;
    private String checkedOption;

    private OnCheckListener mListener;

    public CapsuleLayout(Context context) {
        this(context, null);
    }

    public CapsuleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.mListener = onCheckListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = this.getMeasuredWidth();
        // Comparing with the stored width means the rows are rebuilt only on a width change, not
        // on every measure pass.
        if (this.measuredWidth != measuredWidth) { //宽度发生改变
            this.measuredWidth = measuredWidth;
            updateUnCommentView(buttonValues, checkedOption);
        }
    }


    public void updateUnCommentView(List<ButtonValue> buttonValues, String checkedOption) {
        this.buttonValues = buttonValues;
        this.checkedOption = checkedOption;
        // The arguments are stored before this return, so options given before layout are built by
        // the first onMeasure.
        if (measuredWidth <= 0 || buttonValues == null) {
            return;
        }

        // Every build discards all previous rows and capsules.
        this.removeAllViews();

        LinearLayout linearLayout_root = new LinearLayout(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        linearLayout_root.setOrientation(LinearLayout.VERTICAL);
        linearLayout_root.setLayoutParams(lp);
        this.addView(linearLayout_root);

        LinearLayout linearLayout_temp = new LinearLayout(getContext());
        linearLayout_temp.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_temp.setLayoutParams(lp);
        linearLayout_root.addView(linearLayout_temp);

        int sum = 0;
        int buttonSize = buttonValues.size();
        // Only the first four options are shown; any further options are dropped.
        if (buttonSize > 4) {
            buttonSize = 4;
        }

        for (int i = 0; i < buttonSize; i++) {
            ButtonValue buttonValue = buttonValues.get(i);
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.capsulelayout_item, null);
            TextView capsuleTv = (TextView) v.findViewById(R.id.capsule_tv);

            final String content = buttonValues.get(i).getText();
            capsuleTv.setText(content);
            capsuleTv.setTag(i);
            capsuleTv.setTag(R.id.capsule_content, content);

            capsuleTv.setOnClickListener(clickListener);


            // Selection is matched by text, so every option whose text equals checkedOption starts
            // selected.
            if (buttonValue.getText().equals(checkedOption)) {
                checkedView = capsuleTv;
                checkedView.setSelected(true);
            } else {
                capsuleTv.setSelected(false);
            }

            // UNSPECIFIED specs measure the capsule at its natural width, not limited by the row.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            capsuleTv.measure(w, h);
            w = capsuleTv.getMeasuredWidth();

            // sum is the running width of the current row. When it reaches the view width, a new
            // row starts with this capsule and sum restarts from its width. With width 300 and
            // capsules of 120, 120 and 90, the sums are 120, 240 and 330, so the third capsule
            // starts row two with sum 90.
            sum += w;
            if (sum >= measuredWidth) {
                linearLayout_temp = new LinearLayout(getContext());
                linearLayout_temp.setLayoutParams(lp);
                linearLayout_temp.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout_root.addView(linearLayout_temp);
                sum = w;
            }
            // The inflated item root is added, not just its TextView.
            linearLayout_temp.addView(v);

        }
    }

    private final OnClickListener clickListener = new ZHClickListener() {
        @Override
        public void singTap(View v) {
            viewChecked(v);
        }
    };

    /**
     * The text comes from the capsule_content tag. setOnCheckListener must be called before the
     * first tap because mListener is used without a null check.
     */
    private void viewChecked(View v) {
        if (checkedView != null) {
            checkedView.setSelected(false);
        }
        v.setSelected(true);
        checkedView = v;
        mListener.onChecked((String) v.getTag(R.id.capsule_content));
    }

    public void updateCommentedView(String commentMsg) {
        // Clearing the options makes later onMeasure rebuilds return early, so this comment view
        // stays.
        buttonValues = null;
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.capsulelayout_item, null);

        TextView messageTv = (TextView) view.findViewById(R.id.capsule_tv);

        int padding = DipPixUtil.dip2px(getContext(), 10.0F);
        int padding4 = DipPixUtil.dip2px(getContext(), 4.0F);
        // 10dp padding on the left, top and bottom, and 4dp on the right.
        view.setPadding(padding, padding, padding4, padding);
        messageTv.setText(commentMsg);

        addView(view);
    }


    public interface OnCheckListener {
        void onChecked(String content);
    }
}
