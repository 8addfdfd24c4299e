/*
 * Collapsible panel under the chat input. setOpen either fades it with ViewPropertyAnimator or
 * switches visibility at once, then tells the OnPanelListener. The open flag changes before any
 * animation starts, so isOpen reports the new state during a fade.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meltara.zh.yst.R;

/**
 * 聊天输入框下方可收起的附件面板：打开时显示全部子视图，关上时收起；开关可带渐变动画
 * （animationDuration 毫秒）。开关状态改变时通知 OnPanelListener。
 */
public class AttachmentPanel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(AttachmentPanel panel);

        void onPanelOpened(AttachmentPanel panel);
    }

    private OnPanelListener onPanelListener;
    /**
     * Starts open, matching a VISIBLE view; only setOpen keeps the flag and visibility in step.
     */
    private boolean open = true;
    /**
     * Fade length in ms. A value of 0 or less, set from XML, turns animation off.
     */
    private int animationDuration = 200;

    public AttachmentPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AttachmentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttachmentPanel);
            // If the XML does not set the attribute, the 200ms default stays.
            animationDuration = a.getInteger(R.styleable.AttachmentPanel_animationDuration, animationDuration);
            a.recycle();
        }
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.onPanelListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open, boolean animate) {
        // Asking for the current state does nothing and does not call the listener.
        if (this.open == open) {
            return;
        }
        this.open = open;
        if (animate && animationDuration > 0) {
            if (open) {
                // Starts fully transparent and visible so the fade runs from 0 to 1.
                setAlpha(0f);
                setVisibility(View.VISIBLE);
                animate().alpha(1f).setDuration(animationDuration).withEndAction(null).start();
            } else {
                // The panel stays laid out while it fades. The end action then sets GONE and
                // restores alpha 1 so a later instant open is not invisible.
                animate().alpha(0f).setDuration(animationDuration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                        setAlpha(1f);
                    }
                }).start();
            }
        } else {
            // Stops any running fade. ViewPropertyAnimator does not run an end action after
            // cancel, so a pending close cannot hide the panel later.
            animate().cancel();
            setAlpha(1f);
            setVisibility(open ? View.VISIBLE : View.GONE);
        }
        // Listeners are told right away, before any fade has finished.
        if (onPanelListener != null) {
            if (open) {
                onPanelListener.onPanelOpened(this);
            } else {
                onPanelListener.onPanelClosed(this);
            }
        }
    }

    /**
     * 释放背景图片
     */
    public void clearImage() {
        // Removes the background drawable and stops any running fade, which leaves alpha and
        // visibility as they are at that moment.
        setBackground(null);
        animate().cancel();
    }
}
