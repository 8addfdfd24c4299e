/*
 * Builds a JSON description of the logged-in user and sends it back to the web page through
 * setResultToWebView. handleJsapi collects session fields, plus position and phone fields from the
 * local user database, into dataMap, and nests that under "data" in an envelope whose retCode is
 * "0". When the user id or the small photo hash is empty it replies at once with an empty
 * smallPhotoData. Otherwise loadUserImage fetches the avatar with Glide and replies from its load
 * callback, so the reply arrives later and on a different call stack from handleJsapi.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.Gson;

import app.db2.UserDatabaseHelper;

import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * 获取当前登录用户信息
 **/
public class GetUserInfo extends BaseJsapi {

    public GetUserInfo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity webViewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity webViewActivity, Object... args) {
        // The session user supplies every login-level field below; the same session user is passed
        // again to UserDatabaseHelper for the contact fields.
        final CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        String userId = userDataBean.getYstID();
        String smallPhotoHash = userDataBean.getSmallPhotoHash();

        final HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("retCode", "0");
        jsonMap.put("retMsg", "");
        // Copies the request's asyncData parameter into the reply envelope alongside retCode and
        // retMsg.
        jsonMap.put("asyncData", SessionHelper.getMapValue(paramsMap, COMMON_PARAM_ASYNCDATA));

        final HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("sapId", userDataBean.getSapID());
        dataMap.put("ystId", userId);
        dataMap.put("name", userDataBean.getName());
        dataMap.put("orgId", userDataBean.getOrgID());
        dataMap.put("orgName", userDataBean.getOrgName());
        dataMap.put("pathId", userDataBean.getPathID());
        dataMap.put("pathName", userDataBean.getPathName());
        dataMap.put("emailId", userDataBean.getEmailID());

        // If no database row exists for userId, the position, mobile and tel keys are left out of
        // data entirely rather than sent as empty strings.
        UsersBean currentUserBean = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserById(userId);
        if (currentUserBean != null) {
            //岗位非必输，可为空
            dataMap.put("position", TextUtils.isEmpty(currentUserBean.getPosition()) ? "" : currentUserBean.getPosition());
            // A null or empty stored value becomes "", so each of these keys is present as a
            // string whenever the row exists.
            dataMap.put("mobile", TextUtils.isEmpty(currentUserBean.getMobile()) ? "" : currentUserBean.getMobile());
            dataMap.put("tel", TextUtils.isEmpty(currentUserBean.getTel()) ? "" : currentUserBean.getTel());
        }
        dataMap.put("loginTime", userDataBean.getLoginTime());
        dataMap.put("loginMode", userDataBean.getLoginMode());

        // Both values are needed, the id to build the image address and the hash to key the image
        // cache. The return keeps this early reply from being followed by a second reply from the
        // Glide path.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(smallPhotoHash)) {
            dataMap.put("smallPhotoData", "");
            jsonMap.put("data", dataMap);
            String jsonString = new Gson().toJson(jsonMap);
            webViewActivity.setResultToWebView(paramsMap, jsonString);
            return;
        }

        // The avatar address carries the user id as the id query parameter, and the whole string
        // is passed through AppHostImpl.url before loading.
        String imageUrl = AppHostImpl.url("https://ab.office.example/MobileAddress/web/ImageProvider.ashx?imageType=smallHeadImg&id=" + userId);
        loadUserImage(webViewActivity, dataMap, jsonMap, imageUrl, userDataBean.getSmallPhotoHash());
    }

    /**
     * dataMap and jsonMap are final so that the anonymous target can finish filling them after
     * handleJsapi has returned. Whichever Glide callback fires sends the reply.
     */
    private void loadUserImage(final WebViewActivity webViewActivity, final HashMap<String, String> dataMap, final HashMap<String, Object> jsonMap, String imageUrl, String signatureStr) {
        // DiskCacheStrategy.SOURCE caches the downloaded image data. StringSignature over the
        // photo hash becomes part of the cache key, so a changed hash forces a fresh download,
        // while an unchanged hash can reuse the cached copy.
        Glide.with(MainApplication.getInstance()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).signature(new StringSignature(signatureStr)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The loaded drawable is turned into a Bitmap and then a Base64 string, which goes
                // into the JSON as smallPhotoData.
                Bitmap avatarBmp = BitmapUtil.drawableToBitmap(resource);
                String avatarString = BitmapUtil.bitmapToBase64(avatarBmp);
                dataMap.put("smallPhotoData", avatarString);
                jsonMap.put("data", dataMap);
                String jsonString = new Gson().toJson(jsonMap);
                webViewActivity.setResultToWebView(paramsMap, jsonString);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load still produces a retCode "0" reply with every other field filled;
                // only the photo is empty.
                dataMap.put("smallPhotoData", "");
                jsonMap.put("data", dataMap);
                String jsonString = new Gson().toJson(jsonMap);
                webViewActivity.setResultToWebView(paramsMap, jsonString);
            }
        });
    }

    /**
     * Nothing is done with activity results here; the call is only logged, at error level.
     */
    @Override
    public void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
