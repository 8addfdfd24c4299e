/*
 * Fills five hint TextViews with distinct entries drawn at random from a string array and gives
 * callers the hint views and a separate show view. onFinishInflate binds the views by id, so
 * initTipsData works only after inflation has finished.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

public class TipsShowLinearLayout extends LinearLayout{

    private LinearLayout ll_show;
    private TextView[] hintTvs = new TextView[5];
    /**
     * Same order as hintTvs: the id at index i fills hintTvs[i].
     */
    private int[] hintIds = new int[]{R.id.tv_hint_01,R.id.tv_hint_02,R.id.tv_hint_03,R.id.tv_hint_04,R.id.tv_hint_05};
    private TextView tv_show;

    public TipsShowLinearLayout(Context context) {
        super(context);
    }

    public TipsShowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsShowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for (int i=0;i< hintTvs.length;i++){
            hintTvs[i] = (TextView) findViewById(hintIds[i]);
        }
        tv_show = (TextView) findViewById(R.id.tv_show);
    }


    // Picks a random not-yet-used hint, shows it and marks it as used
    private void setHintText(String[] hintSource, TextView targetTextView){
        int length = hintSource.length;
        // For an array of 8, Math.random()*8 truncates to an index from 0 to 7, and the loop draws
        // again until it lands on a non-empty entry.
        int index = (int) (Math.random()*length);
        while ("".equals(hintSource[index])){
            index = (int) (Math.random()*length);
        }
        targetTextView.setVisibility(View.VISIBLE);
        targetTextView.setText(hintSource[index]);
        // Blanking the entry in the passed array keeps it from being drawn again, and it changes
        // the caller's array.
        hintSource[index] = "";
    }

    /**
     * tipTips needs at least five non-empty entries, one for each hint view, for every draw to
     * finish.
     */
    public void initTipsData(String[] tipTips) {
        for (int i=0;i<hintTvs.length;i++){
            setHintText(tipTips,hintTvs[i]);
        }
    }

    public View getShowTv() {
        return tv_show;
    }

    public View[] getTipsTv() {
        return hintTvs;
    }
}
