/*
 * Holds per-element styling for a template, with one StyleJsonBean each for title, content,
 * clicktext and viewtext. Both classes carry @Keep, so shrinking keeps their field names, which
 * match the JSON keys.
 */
package com.meltara.zh.yst.chat.template;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;

@Keep
@GetCheck
public class TemplateStyleJsonBean {

    /**
     * The getters return these unchanged, including null.
     */
    private StyleJsonBean title;
    private StyleJsonBean content;
    private StyleJsonBean clicktext;
    private StyleJsonBean viewtext;

    public StyleJsonBean getTitle() {
        return title;
    }

    public void setTitle(StyleJsonBean title) {
        this.title = title;
    }

    public StyleJsonBean getContent() {
        return content;
    }

    public void setContent(StyleJsonBean content) {
        this.content = content;
    }

    public StyleJsonBean getClicktext() {
        return clicktext;
    }

    public void setClicktext(StyleJsonBean clicktext) {
        this.clicktext = clicktext;
    }

    public StyleJsonBean getViewtext() {
        return viewtext;
    }

    public void setViewtext(StyleJsonBean viewtext) {
        this.viewtext = viewtext;
    }

    @Keep
    @GetCheck
    public static class StyleJsonBean {

        /**
         * Colors are kept as the raw strings and turned into an int color by JsonConverter.toColor
         * on every get, so each color's getter and setter use different types.
         */
        private String color;
        private String align;
        private String bgcolor;

        public int getColor() {
            return JsonConverter.toColor(color);
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Unlike the colors, align is returned as stored, with no conversion.
         */
        public String getAlign() {
            return align;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public int getBgcolor() {
            return JsonConverter.toColor(bgcolor);
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }
    }
}
