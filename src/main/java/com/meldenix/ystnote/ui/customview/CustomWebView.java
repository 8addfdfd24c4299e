/*
 * Replaces the WebView's keyboard input connection so that key events from the input method go
 * through a BaseInputConnection bound to this view. All other editing calls still go to the
 * WebView's own connection when it has one.
 */
package com.meldenix.ystnote.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    InputConnection connection = null;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        connection = new BaseInputConnection(this, false);
        // The parent is asked twice, once for the null check and once for the wrapped target. If
        // it returns null, the plain BaseInputConnection is returned on its own.
        return super.onCreateInputConnection(outAttrs)==null?connection:new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Key events skip the WebView's connection and go through the BaseInputConnection
                // created above.
                return connection.sendKeyEvent(event);
            }
        };
    }
}
