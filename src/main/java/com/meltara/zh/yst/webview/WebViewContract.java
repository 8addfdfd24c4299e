/*
 * Declares the presenter and view contract of the in-app browser. The presenter side covers
 * navigation, downloads, bitmap decoding and preview, copying and sharing text, message sending,
 * camera use and activity results. The view side exposes the operations the presenter drives:
 * file-chooser callbacks, the watermark, audio playback, the navigation bar, error display, and
 * the keyboard and input panels. ActorAware ties a presenter to its WebViewView.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;

import com.meltara.zh.yst.api.js.BaseJsApi;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.io.File;
import java.util.ArrayList;

public interface WebViewContract {
    interface WebViewPresenter extends ActorAware<WebViewView> {
        void refresh();

        void openUrl(String url);

        /**
         * Receives a bitmap together with the request code it answers.
         */
        void onBitmapReady(int requestCode, Bitmap avatar);

        Bitmap decodeBitmap(String filePath);

        boolean isSupportedType(String url);

        void downloadFile(String url);

        void openImagePreview(String url, ArrayList<String> urls, String waterMarkContent);

        void handleIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent intent);

        void saveImage(String url);

        void copyText(String text);

        void shareText(String text);

        void sendMessage(String content, int authType, long msgid, byte[] authIds,boolean isSecret);

        void setCloseVisible(boolean visible);

        void setJsCallback(BaseJsApi.Callback2 callback);

        boolean canGoBack();

        void onBack();

        void onPageChanged(int newProgress);

        boolean isLinkAllowed(String url);

        void handleItemAction(int action, String url);

        void saveBitmap(Bitmap bitmap);

        void onResume();

        void openCamera();

        Intent buildIntent(String url);

        File resolveCacheFile(String url);

        boolean toggleShare(boolean isSendLink);

        void reloadPage();

        void openLink(String url);

        void clearCache();
    }

    interface WebViewView extends ActivityContextProvider {

        void loadUrl(String url);

        /**
         * There are two file-chooser callbacks: a single-Uri form and the Uri[] form used by
         * WebChromeClient.onShowFileChooser.
         */
        ValueCallback<Uri> getmUploadMessage();

        ValueCallback<Uri[]> getmFilePathCallback();

        boolean getForWardControl();

        void intoCamera();

        void intoAlbum(int requestCodeAvatarGallery);

        void setWebCloseShow(boolean isShow);

        void setWaterMark(String waterContent);

        /**
         * WebViewImagePreviewActivity reads a current URL, a URL list and watermark text from its
         * Intent extras, the same three values taken here.
         */
        void intoWebViewImagePreviewActivity(String url, ArrayList<String> urls, String waterContent);

        void setWebForwardControl(boolean isForwardControl);

        /**
         * The same listener type that the MoreFunctionsFrg dialog calls for forward and collect.
         */
        MoreFunctionsFrg.OperationListener getOperationListener();

        void setWebViewURL(String url);

        void playAudio(String AudioUrl, String bgPlayUrl, String text, String iconUrl, int index, int sumTime, String isDownLoadAudio);

        void pauseAudio();

        void stopAudio();

        void showError(boolean netType, String url, int errno);

        void showNavBar(boolean show);

        /**
         * Loads a URL together with a request body, where loadUrl takes the URL alone.
         */
        void gotoWebPage(String url, byte[] data);

        WebBackForwardList getWebBackForwardList();

        void showMulti(boolean show);

        void closeBrowser();

        Fragment getFragment();

        void showDialog();

        void dismissDialog();

        void setAudioAvatar(String iconUrl);

        void toastSaveFailed();

        void setCallback(BaseJsApi.Callback2 callback);

        void addQueryBmpCodeItem();

        void addLivePlaySupport();

        /**
         * showKeyBoard and showInputView take the same options: sign, expression and message text,
         * plus flags to clear the message and to allow sending text, images or stickers.
         */
        void showKeyBoard(String sign, String expression, String message, boolean clearMsg, boolean sendMsg, boolean sendImg, boolean sendSticker);

        void dismissInputView();

        void valueCallbackClear();

        void showInputView(String sign, String expression, String message, boolean clearMsg, boolean sendMsg, boolean sendImg, boolean sendSticker);

        void loadNoAuth(String baseUrl, byte[] data);
    }
}
