/*
 * Shows a message dialog with an optional icon and one or two buttons, and passes clicks to an
 * AlertListener. newInstance puts the image and message into the fragment arguments, and show adds
 * the button labels and the listener. onCreateView reads all of them back when the view is built,
 * so show must be called on an instance made by newInstance.
 */
package com.talnolin.ipsa.punchtheclock.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;

public class DialogAlert extends BaseDialog {

    /**
     * An img of zero or less means no icon; see onCreateView.
     */
    public static DialogAlert newInstance(int img, String message) {
        DialogAlert dialog = new DialogAlert();
        Bundle bundle = new Bundle();
        bundle.putInt("img", img);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Kept only as a field: show sets it and the button click handlers read it.
     */
    private AlertListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_alert, container);
        Button btnLeft = (Button) layout.findViewById(R.id.btnLeft);
        Button btnRight = (Button) layout.findViewById(R.id.btnRight);
        ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgIcon);
        TextView tvMessage = (TextView) layout.findViewById(R.id.tvMessage);
        int img = getArguments().getInt("img");
        // Resource ids are positive, so any value of zero or below means no icon. In that case the
        // icon keeps its layout visibility and the message is drawn bold and black instead.
        if (img > 0) {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageResource(img);
        } else {
            tvMessage.getPaint().setFakeBoldText(true);
            tvMessage.setTextColor(Color.BLACK);
        }
        tvMessage.setText(getArguments().getString("message"));
        // The right button is always wired, and a null or empty label keeps the text from the
        // layout.
        String right = getArguments().getString("right");
        if (!TextUtils.isEmpty(right)) {
            btnRight.setText(right);
        }
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On both buttons the dialog is dismissed before the listener is notified.
                dismissDialog("");
                if (listener != null) {
                    listener.onRightClick(v);
                }
            }
        });
        // The left button is made visible and given a click handler only when a non-empty label is
        // supplied, so a one-button alert passes null or "" for left.
        String left = getArguments().getString("left");
        if (!TextUtils.isEmpty(left)) {
            btnLeft.setText(left);
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog("");
                    if (listener != null) {
                        listener.onLeftClick(v);
                    }
                }
            });
        }
        return layout;
    }

    /**
     * The labels are stored in the arguments so that onCreateView finds them there. getArguments()
     * is non-null only for instances made by newInstance.
     */
    public void show(FragmentManager manager, String left, String right, AlertListener listener) {
        getArguments().putString("left", left);
        getArguments().putString("right", right);
        this.listener = listener;
        // FragmentManager throws IllegalStateException when it can no longer commit; that
        // exception is swallowed here, and the dialog simply does not appear.
        try {
            show(manager, "");
        } catch (IllegalStateException e) {

        }
    }

    public interface AlertListener {

        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
