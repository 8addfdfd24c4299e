/*
 * Builds a ShareBean from the page's title, url, description, scene and optional image, then sends
 * it with ShareSender. handleJsapi chooses the image source: no image, a web URL loaded
 * asynchronously by BitmapLoader, or a data:image base64 string decoded in shareBase64Bitmap. Any
 * other imageUrl is rejected. The no-image and base64 paths require a title or a url and check
 * that any given url is a web URL; the loaded-image path ends in shareimg_downloaded. Errors reach
 * the page through shareErrorInfo with a string resource.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.ShareBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.wxapi.ShareSender;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.util2.BitmapLoader;
import app.util2.BitmapUtils2;
import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * 微信分享
 */
public class ShareToWeChat extends BaseJsapi {
    public ShareToWeChat(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // All checks happen in handleJsapi, because which fields matter depends on imageUrl.
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objs) {
        WebViewActivity context = activity;
        String imageUrl = SessionHelper.getMapValue(paramsMap, "imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            String title = SessionHelper.getMapValue(paramsMap,
                    "title");
            String url = SessionHelper.getMapValue(paramsMap,
                    "url");
            String description = SessionHelper.getMapValue(paramsMap, "description");
            // At least one of title and url is required; description may be empty.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
                shareErrorInfo(context, paramsMap, R.string.share_content_empty);
            } else if (!TextUtils.isEmpty(url) && !Patterns.WEB_URL.matcher(url).matches()) {
                shareErrorInfo(context, paramsMap, R.string.share_url_error);
            } else {
                ShareBean shareBean = new ShareBean();
                shareBean.setBitmap(null);
                shareBean.setDescription(description);
                shareBean.setWebpageUrl(url);
                shareBean.setTitle(title);
                // scene is parsed with Integer.valueOf and stored as the bean's type; it is not
                // checked beforehand.
                shareBean.setType(Integer.valueOf(SessionHelper.getMapValue(paramsMap, "scene")));
                new ShareSender(shareBean).share();
            }
        } else if (Patterns.WEB_URL.matcher(imageUrl).matches()) {
            // Keeps a reference to this for the anonymous Handler, where this means the handler
            // itself.
            ShareToWeChat empty = this;
            // new Handler() binds to the looper of the calling thread, so handleMessage runs there
            // once BitmapLoader posts its result. Only message code 90001 is acted on; any other
            // code is dropped and the page gets no reply.
            BitmapLoader.loadBitmapAsync(imageUrl, new Handler() {
                                             @Override
                                             public void handleMessage(Message msg) {
                                                 switch (msg.what) {
                                                     case 90001:
                                                         empty.shareimg_downloaded(context, msg);
                                                         break;
                                                     default:
                                                         break;
                                                 }
                                             }
                                         }

            );
        } else if (imageUrl.startsWith("data:image")) {
            shareBase64Bitmap(context, paramsMap, imageUrl);
        } else {
            shareErrorInfo(context, paramsMap, R.string.image_url_error);
        }
    }

    /**
     * Applies the same title and url rules as the no-image path, then attaches the decoded bitmap.
     */
    private void shareBase64Bitmap(WebViewActivity activity, HashMap<String, String> paramsMap, String base64String) {
        WebViewActivity context = activity;
        String title = SessionHelper.getMapValue(paramsMap,
                "title");
        String url = SessionHelper.getMapValue(paramsMap,
                "url");
        String description = SessionHelper.getMapValue(paramsMap, "description");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
            shareErrorInfo(context, paramsMap, R.string.share_content_empty);
        } else if (!TextUtils.isEmpty(url) && !Patterns.WEB_URL.matcher(url).matches()) {
            shareErrorInfo(context, paramsMap, R.string.share_url_error);
        } else {
            ShareBean shareBean = new ShareBean();
            // decodeBase64Image receives the whole data:image string, prefix included.
            shareBean.setBitmap(BitmapUtils2.decodeBase64Image(base64String));
            shareBean.setDescription(description);
            shareBean.setWebpageUrl(url);
            shareBean.setTitle(title);
            shareBean.setType(Integer.valueOf(SessionHelper.getMapValue(paramsMap, "scene")));
            new ShareSender(shareBean).share();
        }
    }

    /**
     * msg.obj carries the loaded Bitmap or null. A null is reported as a bad image URL when the
     * network is up, and as a network error otherwise. Title and url are not checked on this path,
     * unlike the other two.
     */
    public void shareimg_downloaded(WebViewActivity context, Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        if (bitmap == null) {
            if (NetworkUtils2.isNetworkConnected(context)) {
                //图片加载失败
                shareErrorInfo(context, paramsMap, R.string.image_url_error);
            } else {
                shareErrorInfo(context, paramsMap, R.string.network_error);
            }
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setBitmap(bitmap);
            shareBean.setTitle(SessionHelper.getMapValue(paramsMap, "title"));
            shareBean.setWebpageUrl(SessionHelper.getMapValue(paramsMap, "url"));
            shareBean.setDescription(SessionHelper.getMapValue(paramsMap, "description"));
            shareBean.setType(Integer.valueOf(SessionHelper.getMapValue(paramsMap, "scene")));
            new ShareSender(shareBean).share();
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int clientId, int resultCode, Intent data) {
        // No activity result is used here, so it only logs.
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
