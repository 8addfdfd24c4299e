/*
 * WebView that records the screen position of each touch and gives the keyboard an input
 * connection whose key events go to a plain BaseInputConnection for this view.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.WebView;

import org.apache.log4j.Logger;

public class CustomWebView extends WebView {
    private static final Logger logger = Logger.getLogger(CustomWebView.class);

    /**
     * 基础输入连接,按键事件转发给它
     */
    InputConnection connection = null;
    private float downX;
    private float downY;

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context,attrs,defStyle,privateBrowsing);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        logger.info("onCreateInputConnection>>>>>>>>" + super.onCreateInputConnection(outAttrs));
        // A new base connection replaces the previous one on each call; with fullEditor false it
        // has no real editable text and serves to deliver key events to this view.
        connection = new BaseInputConnection(this, false);
        if (super.onCreateInputConnection(outAttrs) == null) {
            // If WebView offers no connection, the base connection is used alone.
            return connection;
        } else {
            // Otherwise WebView's connection keeps handling text input while key events are routed
            // to the base connection.
            InputConnection ic = new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
                @Override
                public boolean sendKeyEvent(KeyEvent event) {
                    // 按键事件交给connection处理
                    return connection.sendKeyEvent(event);
                }
            };
            return ic;
        }
    }

    /**
     * 记录触摸点的屏幕坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated on every touch event of any action, so the getters return the latest event's raw
        // screen coordinates, not only those of a down.
        downX = event.getRawX();
        downY = event.getRawY();
        return super.onTouchEvent(event);
    }
}
