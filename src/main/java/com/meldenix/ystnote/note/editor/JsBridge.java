/*
 * Receives calls from the editor page's JavaScript and passes them to a JsCallback, which
 * WebEditor implements. Arguments arrive as JSON strings and are decoded with Gson. Format objects
 * become maps keyed by Editor.Format, and any key that parseFormat does not recognize is dropped.
 * Android runs @JavascriptInterface methods on a WebView background thread, not the main thread,
 * so receivers see them on that thread.
 */
package com.meldenix.ystnote.note.editor;

import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsBridge {
    /**
     * Each bridge method checks this for null, so a null receiver turns every call into a no-op.
     */
    private JsCallback editor;
    private Gson gson = new Gson();

    JsBridge(JsCallback editor) {
        this.editor = editor;
    }

    @JavascriptInterface
    public void onFormatChanged(String json) {
        if (editor != null) {
            Map<Editor.Format, Object> formats = toFormatMap(json);
            editor.onFormatChanged2(formats);
        }
    }

    @JavascriptInterface
    public void linkTo(String url) {
        if (editor != null) {
            editor.onLinkTo(url);
        }
    }

    @JavascriptInterface
    public void onContentClick() {
        if (editor != null) {
            editor.onContentClick2();
        }
    }

    @JavascriptInterface
    public void onClickedImage(String noteIds, int pos) {
        if (editor != null) {
            // Gson fills a raw List from the JSON array; for example '["a","b"]' gives two strings
            // at positions 0 and 1.
            List list = gson.fromJson(noteIds, List.class);
            editor.onImageClicked(list, pos);
        }
    }

    @JavascriptInterface
    public void onCursorChanged(String json) {
        Log.i("WebViewCallback:", json);
        if (editor != null) {
            Map<Editor.Format, Object> formats = toFormatMap(json);
            editor.onCursorChanged2(formats);
        }
    }

    @NonNull
    private Map<Editor.Format, Object> toFormatMap(String json) {
        // Untyped Gson parsing turns JSON numbers into Double. For example,
        // {"bold":true,"fontSize":3,"x":1} gives BOLD→true and FONT_SIZE→3.0, and "x" is dropped.
        Map<String, Object> old = gson.fromJson(json, Map.class);
        Map<Editor.Format, Object> formats = new HashMap<>();
        for (Map.Entry<String, Object> entry : old.entrySet()) {
            Editor.Format format = parseFormat(entry.getKey());
            if (format != null)
                formats.put(format, entry.getValue());
        }
        return formats;
    }

    /**
     * Matches keys exactly and case-sensitively; an unknown key such as "Bold" returns null.
     */
    private static Editor.Format parseFormat(String key) {
        Editor.Format format = null;
        switch (key) {
            case "bold":
                format = Editor.Format.BOLD;
                break;
            case "italic":
                format = Editor.Format.ITALIC;
                break;
            case "ul":
                format = Editor.Format.BULLET_LIST;
                break;
            case "ol":
                format = Editor.Format.ORDERED_LIST;
                break;
            case "link":
                format = Editor.Format.LINK;
                break;
            case "underline":
                format = Editor.Format.UNDERLINE;
                break;
            case "strikeThrough":
                format = Editor.Format.STRIKE_THROUGH;
                break;
            case "fontSize":
                format = Editor.Format.FONT_SIZE;
                break;
            case "textAlign":
                format = Editor.Format.TEXT_ALIGN;
                break;
            case "color":
                format = Editor.Format.COLOR;
                break;
            case "backgroundColor":
                format = Editor.Format.BACKGROUND_COLOR;
                break;
        }
        return format;
    }

    /**
     * Native-side receiver for page events, kept separate from Editor.EditorCallback so the bridge
     * depends only on these five methods.
     */
    interface JsCallback {
        void onFormatChanged2(Map<Editor.Format, Object> formats);

        void onContentClick2();

        void onImageClicked(List<String> list, int position);

        void onLinkTo(String url);

        void onCursorChanged2(Map<Editor.Format, Object> formats);
    }
}
