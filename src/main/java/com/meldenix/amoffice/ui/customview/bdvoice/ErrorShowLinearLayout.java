/*
 * Shows the tips for a voice error across three text rows: onFinishInflate binds the rows, and
 * showError fills them with strings chosen by an error code from "1" to "4".
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

public class ErrorShowLinearLayout extends LinearLayout {

    /**
     * Each known code sets all three rows and writes empty text where it has nothing, so no text
     * from an earlier error is left behind.
     */
    private TextView tv_bdvoice_tips_content_01;
    private TextView tv_bdvoice_tips_content_02;
    private TextView tv_bdvoice_tips_content_03;


    private Context context;


    public ErrorShowLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorShowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ErrorShowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_bdvoice_tips_content_01 = (TextView) findViewById(R.id.tv_bd_tips_content_01);
        tv_bdvoice_tips_content_02 = (TextView) findViewById(R.id.tv_bd_tips_content_02);
        tv_bdvoice_tips_content_03 = (TextView) findViewById(R.id.tv_bd_tips_content_03);

    }


    /**
     * 按错误类型（"1"~"4"）显示语音错误时的提示文字
     */
    public void showError(String error) {
        // Codes are compared as strings; any other value leaves the rows unchanged.
        if (error.equals("1")) {
            tv_bdvoice_tips_content_01.setText(context.getString(R.string.bdvoice_error_network_01));
            tv_bdvoice_tips_content_02.setText(context.getString(R.string.bdvoice_error_network_02));
            // Code "1" uses two rows and clears the third.
            tv_bdvoice_tips_content_03.setText("");

        } else if (error.equals("2")) {

            // Code "2" is the only one that fills all three rows.
            tv_bdvoice_tips_content_01.setText(context.getString(R.string.bdvoice_error_voice_01));
            tv_bdvoice_tips_content_02.setText(context.getString(R.string.bdvoice_error_voice_02));
            tv_bdvoice_tips_content_03.setText(context.getString(R.string.bdvoice_error_voice_03));

        } else if (error.equals("3")) {
            // Codes "3" and "4" each put a single message in the middle row and clear the other
            // two.
            tv_bdvoice_tips_content_01.setText("");
            tv_bdvoice_tips_content_02.setText(context.getString(R.string.bdvoice_error_permission_01));
            tv_bdvoice_tips_content_03.setText("");
        } else if (error.equals("4")) {
            tv_bdvoice_tips_content_01.setText("");
            tv_bdvoice_tips_content_02.setText(context.getString(R.string.bdvoice_error_server_01));
            tv_bdvoice_tips_content_03.setText("");
        }
    }
}
