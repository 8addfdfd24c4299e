/*
 * Holds two parallel arrays of drawable resource ids for the chat background themes: the full
 * background images and the matching icons.
 */
package com.meltara.zh.yst.chat.theme;

import com.meltara.zh.yst.R;

/**
 * 对话背景主题集合管理
 */
public class ThemeResources {
    /**
     * Each index here pairs with the same index in themeIcons. Both arrays have nine entries with
     * the default first, so a new theme must be appended to both at the same position.
     */
    public static int[] themeImages = new int[]{
            R.drawable.theme_default,
            R.drawable.theme_inner_1,
            R.drawable.theme_inner_2,
            R.drawable.theme_inner_3,
            R.drawable.theme_inner_4,
            R.drawable.theme_inner_5,
            R.drawable.theme_inner_6,
            R.drawable.theme_inner_7,
            R.drawable.theme_inner_8,
    };
    /**
     * These are the selection icons, kept in the same order as themeImages so that one index picks
     * both an icon and its background.
     */
    public static int[] themeIcons = new int[]{
            R.drawable.theme_icon_default,
            R.drawable.theme_icon_inner_1,
            R.drawable.theme_icon_inner_2,
            R.drawable.theme_icon_inner_3,
            R.drawable.theme_icon_inner_4,
            R.drawable.theme_icon_inner_5,
            R.drawable.theme_icon_inner_6,
            R.drawable.theme_icon_inner_7,
            R.drawable.theme_icon_inner_8,
    };
}
