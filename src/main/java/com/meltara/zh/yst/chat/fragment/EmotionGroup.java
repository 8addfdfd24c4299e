/*
 * Defines the chat emoticon sets as enum constants. Each constant pairs a string-array resource of
 * codes with a tab icon and with drawable ids or asset paths at the same indexes as the codes.
 * isInEmotion compares a whole text against every group's codes and describes the image to show in
 * an EmotionMatch. When no group matches, it falls back to an image path cached by EmoticonCache.
 * Codes are read from resources on first use and then kept on the constant.
 */
package com.meltara.zh.yst.chat.fragment;

import android.content.Context;
import android.text.TextUtils;

import app.blockcanary.EmoticonCache;

import com.meltara.zh.yst.R;

public enum EmotionGroup {


    /**
     * Passes the first array as panelResIds and the animated second array as resIds, with isGif
     * and isCustomer both true; both arrays are read at the index of the matching code.
     */
    mai(R.array.smiley_code_array_mai, R.drawable.smiley_tab_mai, new Integer[] {
            R.drawable.smiley_mai01,R.drawable.smiley_mai02,R.drawable.smiley_mai03, R.drawable.smiley_mai04,R.drawable.smiley_mai05,R.drawable.smiley_mai06,
            R.drawable.smiley_mai07,R.drawable.smiley_mai08,R.drawable.smiley_mai09, R.drawable.smiley_mai10,R.drawable.smiley_mai11,R.drawable.smiley_mai12,
            R.drawable.smiley_mai13,R.drawable.smiley_mai14,R.drawable.smiley_mai15, R.drawable.smiley_mai16,R.drawable.smiley_mai17,R.drawable.smiley_mai18,
            R.drawable.smiley_mai19,R.drawable.smiley_mai20,R.drawable.smiley_mai21, R.drawable.smiley_mai22,R.drawable.smiley_mai23,R.drawable.smiley_mai24},
            new Integer[] {
                    R.drawable.smiley_gif_mai01,R.drawable.smiley_gif_mai02,R.drawable.smiley_gif_mai03, R.drawable.smiley_gif_mai04,R.drawable.smiley_gif_mai05,R.drawable.smiley_gif_mai06,
                    R.drawable.smiley_gif_mai07,R.drawable.smiley_gif_mai08,R.drawable.smiley_gif_mai09, R.drawable.smiley_gif_mai10,R.drawable.smiley_gif_mai11,R.drawable.smiley_gif_mai12,
                    R.drawable.smiley_gif_mai13,R.drawable.smiley_gif_mai14,R.drawable.smiley_gif_mai15, R.drawable.smiley_gif_mai16,R.drawable.smiley_gif_mai17,R.drawable.smiley_gif_mai18,
                    R.drawable.smiley_gif_mai19,R.drawable.smiley_gif_mai20,R.drawable.smiley_gif_mai21, R.drawable.smiley_gif_mai22,R.drawable.smiley_gif_mai23,R.drawable.smiley_gif_mai24},true,true);

    private int tabIconResId;
    private int codeRes;

    private String[] assetPaths;
    private Integer[] resIds;
    private Integer[] panelResIds;

    /**
     * Copied into every match found in this group, whichever array the image came from.
     */
    private boolean isGif = false;
    
    private boolean isCustomer = false;

    /**
     * Filled by the first getCodes call that has a context; being on an enum constant, it is
     * shared by all callers.
     */
    public String[] codes;

    /**
     * Leaves panelResIds and assetPaths null and sets isGif to false.
     */
    EmotionGroup(int codeRes, int tabIconResId, Integer[] resIds) {
        this(codeRes, tabIconResId, resIds, false);
    }

    EmotionGroup(int codeRes, int tabIconResId, Integer[] resIds, boolean isGif) {
        this.tabIconResId = tabIconResId;
        this.codeRes = codeRes;
        this.resIds = resIds;
        this.isGif = isGif;
    }
    
    
    EmotionGroup(int codeRes, int tabIconResId, Integer[] panelResIds, Integer[] resIds, boolean isGif, boolean isCustomer) {
        this.tabIconResId = tabIconResId;
        this.codeRes = codeRes;
        this.panelResIds = panelResIds;
        this.resIds = resIds;
        this.isGif = isGif;
        this.isCustomer = isCustomer;
    }

    /**
     * Both id arrays stay null here, which is what makes isInEmotion read assetPaths.
     */
    EmotionGroup(int codeRes, int tabIconResId, String[] assetPaths) {
        this.tabIconResId = tabIconResId;
        this.codeRes = codeRes;
        this.assetPaths = assetPaths;
    }

    public static EmotionMatch isInEmotion(String sourceText, Context context) {
        EmotionMatch emotionMatch = new EmotionMatch();
        // 判断是否是#(开头并且以)结尾的
        if (sourceText != null && sourceText.startsWith("#(") && sourceText.endsWith(")")) {
            for (EmotionGroup group : EmotionGroup.values()) {
                String[] codes = group.getCodes(context);
                if (codes != null) {
                    // Index i links a code to the image at the same index, so each array a group
                    // uses must be at least as long as its code array.
                    for (int i = 0, len = codes.length; i < len; i++) {
                        if (sourceText.equals(codes[i])) {
                            emotionMatch.setMatched(true);
                            emotionMatch.setText(sourceText);
                            // With no resIds the panel id is used, or the asset path if there are
                            // no panel ids. With resIds alone, resIds is used. With both,
                            // resIds[i] is used unless that slot is null, in which case
                            // panelResIds[i] is used.
                            if (group.resIds == null) {
                                if (group.panelResIds == null) {
                                    emotionMatch.setAssetPath(group.assetPaths[i]);
                                } else {
                                    emotionMatch.setResId(group.panelResIds[i].intValue());
                                }
                            } else if (group.panelResIds == null) {
                                emotionMatch.setResId(group.resIds[i].intValue());
                            } else {
                                emotionMatch.setResId((group.resIds[i] == null ? group.panelResIds[i] : group.resIds[i]).intValue());
                            }
                            emotionMatch.setGif(group.isGif);
                            // Groups and codes are scanned in declaration order, so the first
                            // matching code wins.
                            return emotionMatch;
                        }
                    }
                }
            }

            // 匹配不到当前一套使用的，去换一套
            String imgPath = EmoticonCache.getCachedImagePath(sourceText,false);
            // An empty path leaves the match unmatched; otherwise the gif flag comes from a ".gif"
            // ending, so "a.gif" is animated and "a.png" is not.
            if (!TextUtils.isEmpty(imgPath)) {
                emotionMatch.setMatched(true);
                emotionMatch.setText(sourceText);
                emotionMatch.setAssetPath(imgPath);
                emotionMatch.setGif(imgPath.endsWith(".gif"));
            }
        }
        return emotionMatch;
    }

    public String[] getCodes(Context context) {
        // Without a context and before codes are loaded this returns null, which isInEmotion
        // skips; once loaded, codes are never read again.
        if (codes == null && context != null) {
            codes = context.getResources().getStringArray(codeRes);
        }
        return codes;
    }

    public int getTabIconResId() {
        return tabIconResId;
    }

    public int getCodeRes() {
        return codeRes;
    }

    public String[] getAssetPaths() {
        return assetPaths;
    }

    public Integer[] getResIds() {
        return resIds;
    }
    
    public Integer[] getPanelresIds() {
        return panelResIds;
    }

    public boolean isCustomer() {
        return isCustomer;
    }
    
}
