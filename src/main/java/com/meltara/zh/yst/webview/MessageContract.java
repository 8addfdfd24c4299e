/*
 * Declares a presenter and view pair for a message web page. The presenter reads the launching
 * Intent and holds the page URL, title, revoke state, request headers and POST body. The view
 * exposes its web view bitmap, collection tips and the more-functions dialog to the presenter.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.Map;

public interface MessageContract {
    interface MessagePresenter extends ActorAware<MessageView> {

        boolean parseIntent(Intent intent);

        void loadMessage();

        void setUrl(String url);

        void reload();

        String getTitle();

        boolean isRevoked();

        Map getHeaders();

        byte[] getPostData();
    }

    interface MessageView extends ActivityContextProvider {
        void setHasForwardFlag(boolean hasForwardFlag);
        Bitmap getWebViewDrawingCache();
        void showCollectionTips(IMessage msg, Result<Void> result);
        MoreFunctionsFrg getMoreFunctionsFrg();
    }
}
