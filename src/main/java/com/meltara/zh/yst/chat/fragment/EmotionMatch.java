/*
 * Carries the result of EmotionGroup.isInEmotion: whether a code matched, the matched text, and
 * either a drawable id or an asset path for the image, plus its gif flag.
 */
package com.meltara.zh.yst.chat.fragment;

public class EmotionMatch {
    private String assetPath;
    private boolean gif;
    /**
     * Stays false when nothing matched, and then the other fields keep their defaults.
     */
    private boolean matched = false;
    /**
     * Remains 0 when the match carries an asset path instead of a drawable.
     */
    private int resId;
    private String text;

    public boolean isGif() {
        return this.gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public boolean isMatched() {
        return this.matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
