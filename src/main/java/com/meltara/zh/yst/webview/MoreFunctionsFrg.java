/*
 * Bottom-anchored dialog with forward and collect buttons. A click calls the OperationListener's
 * requestShareInfo with a ValueCallback that hands the received share string to onForward or
 * onCollect. The dialog then dismisses at once, so the listener's answer arrives after the dialog
 * is gone. shareInfo and contentId are plain values the host sets and reads; nothing in this class
 * uses them.
 */
package com.meltara.zh.yst.webview;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;

public class MoreFunctionsFrg extends DialogFragment {
    /**
     * May stay null, in which case button clicks only dismiss the dialog.
     */
    private OperationListener operationListener;
    private String contentId;
    /**
     * Starts as an empty string rather than null.
     */
    private String shareInfo = "";

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_public_webview_more, contain);
        // Both buttons share clickListener, which branches on the view id.
        v.findViewById(R.id.forward).setOnClickListener(clickListener);
        v.findViewById(R.id.collect).setOnClickListener(clickListener);
        // The dialog window sits at the bottom, has no title bar and a transparent background, so
        // only the inflated layout shows.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the back key dismiss the dialog.
        setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is forced to match the parent in onResume, once the dialog and its window exist.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.forward) {
                if (operationListener != null) {
                    operationListener.requestShareInfo(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // Whatever string the host delivers, possibly empty, goes straight to
                            // onForward.
                            handleValue(s);
                        }

                        public void handleValue(String s) {
                            operationListener.onForward(s);

                        }
                    });
                }
                // Dismissal does not wait for the share value to arrive.
                dismiss();
            } else if (view.getId() == R.id.collect) {
                if (operationListener != null) {
                    operationListener.requestShareInfo(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            handleValue(s);
                        }

                        public void handleValue(String s) {
                            operationListener.onCollect(s);
                        }
                    });
                }
                dismiss();
            }
        }
    };

    /**
     * Host callbacks for the two buttons; onCollectResult is never called from this class.
     */
    public interface OperationListener {
        void onForward(String shareInfo);

        void onCollect(String shareInfo);

        void onCollectResult(IMessage msg, Result<Void> result);

        void requestShareInfo(ValueCallback<String> callBack);
    }
}
