/*
 * Implements Editor by driving a bundled HTML editor page in a WebView. attachWebView must be
 * called first, because every command uses the webView field it sets. Commands are built as
 * JavaScript call strings and posted to the WebView's thread: evaluate discards the result, while
 * runScript hands it to a ValueCallback. Events from the page come back through the JsBridge
 * registered as "nativeCallbackHandler", and the JsCallback methods forward them unchanged to the
 * host's EditorCallback.
 */
package com.meldenix.ystnote.note.editor;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.note.util.EscapeUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebEditor extends Editor implements JsBridge.JsCallback {
    private WebView webView;

    public WebEditor(EditorCallback callback) {
        super(callback);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void attachWebView(WebView webView) {
        this.webView = webView;
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ImageWebViewClient());
        this.webView.setWebChromeClient(new ChromeClient());
        // The page's scripts reach the bridge methods through this global name.
        this.webView.addJavascriptInterface(new JsBridge(this), "nativeCallbackHandler");
        // The device language code (for example "en") goes to the page as the lang query
        // parameter.
        this.webView.loadUrl("file:///android_asset/RichTextEditor/editor.html" + "?lang=" + Locale.getDefault().getLanguage());
        this.webView.getSettings().setNeedInitialFocus(true);
    }

    private static String jsLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Posts the script because evaluateJavascript must run on the WebView's thread; the script's
     * return value is ignored.
     */
    private void evaluate(final String script) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });

    }


    /**
     * evaluateJavascript passes the script's result to valueCallback as a JSON-encoded string. A
     * main-thread call is only logged, and the script still runs.
     */
    public void runScript(final String script, final ValueCallback<String> valueCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("RichTextEditor:", "Call from main thread");
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, valueCallback);
            }
        });

    }


    @Override
    public void setEnabled(boolean enabled) {
        if (enabled)
            evaluate("enable();");
        else
            evaluate("disable()");
    }

    @Override
    public void setContent2(String html, ValueCallback<String> valueCallback) {
        // Content is escaped with EscapeUtils rather than jsLiteral before it is put inside the
        // single quotes.
        String escaped = EscapeUtils.escape(html);
        Log.i("RichTextEditor:", "escaped=" + escaped);
        runScript(String.format(Locale.US, "setContent('%s');", escaped), valueCallback);
    }

    @Override
    public void getContent2(ValueCallback<String> valueCallback) {
        runScript("getContent();", valueCallback);
    }

    @Override
    public void focusContent2() {
        evaluate("focusContent();");
    }

    @Override
    public void getNoteCount2(ValueCallback<String> valueCallback) {
        runScript("getNoteCount();", valueCallback);
    }

    @Override
    public void insertImage2(String path, String alt) {
        evaluate(String.format(Locale.US, "insertImage('%s');", jsLiteral(alt)));
    }

    @Override
    public void formatLink2(String text, String url) {
        evaluate(String.format(Locale.US, "formatLink('%s');", jsLiteral(url)));
    }

    @Override
    public void removeLink2() {
        evaluate("removeLink()");
    }

    @Override
    public void redo2() {
        evaluate("redo();");
    }

    @Override
    public void undo2() {
        evaluate("undo();");
    }

    @Override
    public void toggleBold2() {
        evaluate("toggleBold();");
    }

    @Override
    public void toggleItalic2() {
        evaluate("toggleItalic();");
    }

    @Override
    public void toggleUnderline() {
        evaluate("toggleUnderLine();");
    }

    @Override
    public void toggleStrikeThrough2() {
        evaluate("toggleStrikeThrough();");
    }

    @Override
    public void setFontSize(int dp) {
        // The integer is formatted into a quoted string, so 14 is sent as fontSize('14').
        evaluate(String.format(Locale.US, "fontSize('%d');", dp));
    }

    @Override
    public void setFontColor(String color) {
        evaluate(String.format(Locale.US, "fontColor('%s');", jsLiteral(color)));
    }

    public void setFontBackgroundColor(String color) {
        evaluate(String.format(Locale.US, "fontBackgroundColor('%s');", jsLiteral(color)));
    }

    @Override
    public void insertOrderedList2() {
        evaluate("insertOrderedList();");
    }

    @Override
    public void insertUnorderedList2() {
        evaluate("insertUnorderedList();");
    }

    @Override
    public void indent2() {
        evaluate("indent();");
    }

    @Override
    public void outdent2() {
        evaluate("outdent();");
    }

    @Override
    public void justifyLeft2() {
        evaluate("justifyLeft();");
    }

    @Override
    public void justifyCenter2() {
        evaluate("justifyCenter();");
    }

    @Override
    public void justifyRight2() {
        evaluate("justifyRight();");
    }

    @Override
    public void setHighlight(boolean toggle) {
        // Highlighting sets a yellow background and unhighlighting sets white; neither value is
        // changed by jsLiteral, since both are all letters and digits.
        setFontBackgroundColor(toggle ? "ffff00" : "ffffff");
    }

    @Override
    public void onFormatChanged2(Map<Format, Object> formats) {
        // Runs on the JavaScript bridge thread, so the host receives format changes off the main
        // thread.
        callback.onFormatChanged(formats);
    }

    @Override
    public void onLinkTo(String url) {
        callback.linkTo(url);
    }

    @Override
    public void onContentClick2() {
        callback.onContentClick();
    }

    @Override
    public void onImageClicked(List<String> list, int position) {
        callback.onClickedImage(list, position);
    }

    @Override
    public void onCursorChanged2(Map<Format, Object> formats) {
        callback.onCursorChanged(formats);
    }
}
