/*
 * Shows and hides a bottom input panel over an embedded WebView, made of a text box, a send button
 * and an optional overlay that catches touches. show() makes the container visible, focuses the
 * text box, opens the keyboard and attaches a global layout listener. hide() closes the keyboard,
 * hides the container and detaches that listener, so the two calls are meant to alternate. Typed
 * and draft text reach the caller only through the InputListener.
 */
package com.meltara.zh.yst.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.android.InputMethodUtil;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.viewsupport.MyEditText;

/**
 *
 * 内嵌WebView的底部弹出录入层，它可以弹出显示或收起
 *
 */

public class WebViewInputLayer
{
    private WebView webView;
    private MyEditText inputEditText;
    private Button sendButton;
    private View overWebView;
    private InputListener listener;

    private String sendButtonText;
    private boolean showOverWebView;
    private boolean clearAfterSend;
    private boolean hideKeyboardAfterSend;
    private boolean scrollOnKeyboard;
    private String hint;
    private String initialText;

    private ViewGroup container;
    private ViewGroup.LayoutParams containerParams;
    /**
     * Visible window height from the last layout pass; it starts at 0, so the first pass after
     * show() sees a negative difference and restores savedScrollY.
     */
    private int previousVisibleHeight = 0;
    private int savedScrollY = 0;
    private Activity activity;

    /**
     * @param container                 负责处理输入的容器，包含输入框，发送按钮
     * @param sendButtonText            发送按钮显示内容
     * @param scrollOnKeyboard          键盘弹起时，是否需要滚动webView记录的上一次滚动位置，false不会滚动
     * @param showOverWebView           是否显示覆盖在webView上的遮罩层，触摸遮罩层时收起录入层
     * @param hideKeyboardAfterSend     点发送按钮后是否收起键盘
     * @param clearAfterSend            点发送按钮后是否将输入框中内容清空
     */
    public WebViewInputLayer(
            Activity activity,
            ViewGroup container,
            String hint,
            String initialText,
            String sendButtonText,
            boolean scrollOnKeyboard,
            boolean showOverWebView,
            boolean hideKeyboardAfterSend,
            boolean clearAfterSend)
    {
        this.sendButtonText = sendButtonText;
        this.showOverWebView = showOverWebView;
        this.clearAfterSend = clearAfterSend;
        this.hideKeyboardAfterSend = hideKeyboardAfterSend;
        this.scrollOnKeyboard = scrollOnKeyboard;
        this.hint = hint;
        this.initialText = initialText;
        this.container = container;
        this.activity = activity;
        containerParams = container.getLayoutParams();
        // The activity must already hold a view with id webview, and the container must hold the
        // edit text, send button and overlay ids, because initViews casts and wires them straight
        // away.
        initViews();
    }
    /**
     * @return 关键布局或可视区域的高度
     */
    private int getVisibleHeight()
    {
        // The window's visible display frame leaves out the area covered by the soft keyboard, so
        // this height shrinks while the keyboard is open.
        Rect r = new Rect();
        container.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);// 布局的可视高度
    }
    private void initViews()
    {
        webView = (WebView) activity.findViewById(R.id.webview);
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean focus)
            {
                // If the WebView takes focus while the panel is showing, the draft is handed to
                // the listener and the panel is closed.
                if (focus && (container.getVisibility() == View.VISIBLE))
                {
                    reportDraftText();
                    hide();
                }
            }
        });
        inputEditText = (MyEditText) container.findViewById(R.id.chat_bottom_input_edittext);//聊天底部文本输入框
        sendButton = (Button) container.findViewById(R.id.chat_bottom_send_button);//发送按钮

        overWebView = container.findViewById(R.id.input_over_webview);
        overWebView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                reportDraftText();//保存输入框中的文本
                hide();//隐藏软键盘与布局
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    // The text is read before the optional clear below, so the listener receives
                    // what was typed, not the emptied field.
                    listener.onSend(inputEditText.getText().toString());
                }
                if (hideKeyboardAfterSend)
                {
                    InputMethodUtil.hideInputMethod(inputEditText);
                }
                if (clearAfterSend)
                {
                    inputEditText.setText("");
                }
            }
        });
//根据页面布局的可视高度实时调整，实现键盘或软键盘弹出时，布局随之调整
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int curVisibleHeight = getVisibleHeight();//取可视区域的高度
                // A positive difference means the visible area shrank, as when the keyboard opens;
                // for example, 1800 before and 1100 now gives 700, and with savedScrollY 200 and
                // an edit text 100 high the page scrolls to 1000.
                int diff = previousVisibleHeight - curVisibleHeight;
                if (diff > 0 && scrollOnKeyboard)
                {
                    webView.setScrollY(diff + savedScrollY + inputEditText.getHeight());
                }
                else if (diff < 0 && scrollOnKeyboard)
                {
                    webView.setScrollY(savedScrollY);
                }


                // The container is sized to the visible height minus 50 dp, converted to pixels
                // for the screen density.
                containerParams.height = curVisibleHeight - DipPixUtil.dip2px(activity, 50.0F);
                container.requestLayout();
                previousVisibleHeight = curVisibleHeight;
            }

        };
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void setListener(InputListener listener)
    {
        this.listener = listener;
    }

    /**
     * 将文本输入框中的字符回调给监听者
     */
    public void reportDraftText()
    {
        if (listener != null)
        {
            listener.onTextChanged(inputEditText.getText().toString());
        }
    }

    public void show()
    {
        // Recorded before anything changes, so the layout listener can scroll relative to this
        // position and later return to it.
        savedScrollY = webView.getScrollY();
        container.setVisibility(View.VISIBLE);

        if (sendButtonText != null)
        {
            sendButton.setText(sendButtonText);
        }
        if (hint != null)
        {
            inputEditText.setHint(hint);
        }
        if (initialText != null)
        {
            inputEditText.setText(initialText);
        }
        overWebView.setVisibility(showOverWebView ? View.VISIBLE : View.GONE);
        // The WebView is made unfocusable while the edit text takes focus, so its focus listener
        // does not hide the panel being opened; the posted runnable restores focusability after
        // the current message is handled.
        webView.setFocusable(false);
        inputEditText.requestFocus();
        InputMethodUtil.showInputMethod(inputEditText);
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                webView.setFocusable(true);
            }
        });

    }

    public void hide()
    {
        InputMethodUtil.hideInputMethod(inputEditText);
        container.setVisibility(View.GONE);
        container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface InputListener
    {
        void onSend(String text);

        void onTextChanged(String text);
    }

}
