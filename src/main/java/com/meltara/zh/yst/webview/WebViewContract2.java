package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

/**
 * Contract between the browser screen and its presenter. The view exposes the more-functions
 * fragment, tip display and a screenshot of the WebView. The presenter reads its parameters from
 * the launching Intent, and parseIntent returns false when they are unusable. The presenter is
 * typed to this WebViewView through ActorAware.
 */
public interface WebViewContract2
{
    /**
     * View
     * 控制浏览器，更多功能的View。
     *
     */
    interface WebViewView extends ActivityContextProvider
    {
        /**
         * 获取更多功能的Fragment。
         *
         * @return 更多功能浮层展示对象。
         */
        MoreFunctionsFrg getMoreFunctionsFrg();

        /**
         * 是否支持网页分享。
         *
         * @return 支持网页分享时返回true。
         */
        boolean isSendLink();

        /**
         * 控制网页转发权限。
         *
         * @param control 转发控制标志。
         */
        void setForwardControl(boolean control);

        /**
         * 显示收藏结果。
         *
         * @param message 添加的IMessage。
         * @param result  Result<Void>。
         */
        void showCollectTip(IMessage message, Result<Void> result);

        /**
         * 获取WebView的截图。
         *
         * @return WebView的截图。
         */
        Bitmap getWebViewDrawingCache();

    }

    /**
     * Presenter
     * 浏览器Presenter
     *
     */
    interface WebViewPresenter extends ActorAware<WebViewView>
    {
        /**
         * 获取浏览器参数。包括url等。
         *
         * @param intent 包含浏览器参数的Intent。
         * @return 参数有效时返回true。
         */
        boolean parseIntent(Intent intent);

        /**
         * 获取浏览器的url。
         *
         * @return WebView的url。
         */
        String getUrl();

        /**
         * 设置是否需要附加用户信息。
         *
         * @param appendUserId 是否附加用户信息。
         */
        void setAppendUserId(boolean appendUserId);

        /**
         * 获取网页的标题。
         *
         * @return WebView页面的标题。
         */
        String getTitle();

        /**
         * 设置是否可以转发。
         *
         * @param FlagControl 转发标志。
         */
        void setForwardFlag(boolean FlagControl);

        /**
         * 获取AuthId。
         *
         * @return AuthId。
         */
        long getAuthId();

    }
}
