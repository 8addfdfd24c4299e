/*
 * ProgressDialog with the process_dialog layout and no dimmed background. The setters only store
 * the message, text color and message visibility; onCreate applies them when the dialog is first
 * shown, so they must be called before then.
 */
package com.meldenix.amofficebase.ui.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldenix.amofficebase.R;

public class LoadingDialog extends ProgressDialog {
    private TextView messageTextView;
    private String message;
    /**
     * A color resource id, resolved through context in onCreate.
     */
    private int textColorId = R.color.baby_blue;
    private boolean showMessage = true;
    private final Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialog);
        this.context= context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_dialog);

        Window imgLoadingWindow = getWindow();
        WindowManager.LayoutParams layoutParams = imgLoadingWindow
                .getAttributes();
        layoutParams.dimAmount = 0f;// 去掉灰色背景
        imgLoadingWindow.setAttributes(layoutParams);

        messageTextView = (TextView) findViewById(R.id.loading_tv);

        messageTextView.setTextColor(context.getResources().getColor(textColorId));

        if (!showMessage){
            messageTextView.setVisibility(View.GONE);
        }else{
            messageTextView.setVisibility(View.VISIBLE);
            // A null or empty message keeps the layout's own text.
            if (!TextUtils.isEmpty(message))
                messageTextView.setText(message);
        }

    }

    public void setLoadingMessage(String message) {
        this.message = message;
    }

    public void setShowMessage(boolean showMessage){
        this.showMessage = showMessage;
    }

    public void setTextColor(int textColorId){
        this.textColorId = textColorId;
    }
}
