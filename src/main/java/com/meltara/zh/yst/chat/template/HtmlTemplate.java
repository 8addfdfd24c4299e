/*
 * Holds one fixed HTML page as a string constant; callers put a message body into it by replacing
 * the PLACEHOLDER token. The class only carries constants and cannot be instantiated.
 */
package com.meltara.zh.yst.chat.template;

/**
 * Built-in page used by web (HTML) messages when no downloaded template is present. The message
 * body replaces {@code $PLACEHOLDER#}.
 */
public final class HtmlTemplate {

    /**
     * The token appears exactly once in HTML, on its own line inside the body, so a single
     * replacement injects the whole message; if this value changes, the page changes with it
     * because HTML is built from this constant.
     */
    public static final String PLACEHOLDER = "$PLACEHOLDER#";

    /**
     * The styles keep the background transparent, cap images and tables at the page width and
     * break long words, so content does not widen past the viewport; the viewport meta also
     * disables user zoom.
     */
    public static final String HTML = "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head>\n"
            + "<meta charset=\"utf-8\">\n"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n"
            + "<style>\n"
            + "html,body{margin:0;padding:0;background:transparent;}\n"
            + "body{font-family:sans-serif;font-size:15px;line-height:1.5;color:#333333;word-wrap:break-word;word-break:break-all;}\n"
            + "img{max-width:100%;height:auto;}\n"
            + "a{color:#2D7BF2;text-decoration:none;}\n"
            + "table{border-collapse:collapse;max-width:100%;}\n"
            + "td,th{border:1px solid #dddddd;padding:4px;}\n"
            + "</style>\n"
            + "</head>\n"
            + "<body>\n"
            + PLACEHOLDER + "\n"
            + "</body>\n"
            + "</html>\n";

    private HtmlTemplate() {
    }
}
