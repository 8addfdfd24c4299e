/*
 * Declares the two sides of the theme screen: the activity implements ThemeView and
 * ThemePresenterImpl implements ThemePresenter. The view calls presenter methods to load or apply
 * themes, and the presenter answers through the view's callbacks.
 */
package com.meltara.zh.yst.chat.theme;

import android.net.Uri;

import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;

import java.util.List;

public class ThemeContract {

    interface ThemeView {
        // 内置主题
        void showInternalThemes(List<SessionTheme> themes);

        // 上传图片生成的缩略图
        void showThemeThumb(String thumbPath);

        // 当前主题
        void showThemeSelected(SessionTheme theme);

        // 设置生效
        void onThemeSetted(SessionTheme theme);
    }

    /**
     * In ThemePresenterImpl, setUserTheme's peerId becomes the theme's userId and part of its file
     * names.
     */
    interface ThemePresenter {
        // 加载已设置的主题
        void loadSessionTheme(long peerId);

        // 设置生效
        void applyTheme(SessionTheme theme);

        // 从内置来源加载
        void loadInternalThemes();

        // 从图库加载
        void setUserTheme(long peerId, Uri pictureUri);
    }
}
