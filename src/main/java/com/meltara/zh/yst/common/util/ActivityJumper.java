/*
 * Static helpers that build Intents with fixed extra keys and start target screens. jumpBiYing
 * turns a task description into a deep link. Each method starts the activity itself, and only
 * intoSessionListActivity expects a result back, through the caller's requestCode.
 */
package com.meltara.zh.yst.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.favorite.FavoriteMessagePreviewActivity;
import com.meltara.zh.yst.picture.preview.IImageDataStrategy;
import com.meltara.zh.yst.picture.preview.ImagePreviewActivity;
import com.meltara.zh.yst.session.SessionListActivity;
import com.meltara.zh.yst.session.notify.EutNotificationsActivity;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity页面跳转工具
 */

public class ActivityJumper {

    public static void intoWebViewActivity(Context context, String url, long authorizeId) {
        // A null or empty URL is ignored without feedback.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent();
            // SINGLE_TOP reuses a web view already on top of the stack instead of stacking a
            // second one. The authorize type sent from here is always 2.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, CommonWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("AUTHORIZE_ID", authorizeId);
            intent.putExtra("AUTHORIZE_TYPE", 2);
            context.startActivity(intent);
        }
    }

    public static void intoBrowseImageActivityCanZoom(Context context, int x, int y, int w, int h, long peerId,
            @NonNull IImageDataStrategy dataStrategy) {
        final Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        intent.putExtra("peerid", peerId);
        // putExtra only accepts a Serializable or Parcelable value here, so any IImageDataStrategy
        // implementation must be one of these. x, y, w and h are passed as the source location and
        // size.
        intent.putExtra("strategy", dataStrategy);
        intent.putExtra("locationX", x);
        intent.putExtra("locationY", y);
        intent.putExtra("width", w);
        intent.putExtra("height", h);
        context.startActivity(intent);
    }

    public static void intoMessagePreview(Context context, String uuid, long peerId) {
        Intent intent = new Intent(context, FavoriteMessagePreviewActivity.class);
        intent.putExtra("KEY", false);
        intent.putExtra("message_id", uuid);
        intent.putExtra("peerid", peerId);
        context.startActivity(intent);
    }

    public static void intoEUTNotificationsActivity(Context context, long eutId) {
        final Intent intent = new Intent();
        intent.setClass(context, EutNotificationsActivity.class);
        intent.putExtra("user_id", eutId);
        context.startActivity(intent);
    }

    /**
     * 从会话盒子启动SessionListActivity
     */
    public static void intoSessionListActivity(Activity activity, int requestCode) {
        final Intent intent = new Intent();
        intent.setClass(activity, SessionListActivity.class);
        // The fromSessionBox flag is always true from here. The result arrives in the caller's
        // onActivityResult under requestCode.
        intent.putExtra("fromSessionBox", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpBiYing(Activity activity, long eutId, String content, StringBuilder imageExchangeId) {
        // The base web address comes from the server config entry "BiYinUrl". Without one the user
        // gets a failure toast and nothing opens.
        final String biYingUrl =
                ZHOpenSDK.getManager(SystemManager.class).getServerConfig("BiYinUrl").result();
        if (TextUtils.isEmpty(biYingUrl)) {
            ToastUtils.showShortToast(activity, R.string.add_to_biyin_failed);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // DEV, ST and UAT environments use one sysId prefix, and every other environment uses the
        // other.
        if (SDKApi.inst().getEnv() == ZHEnvironment.DEV || SDKApi.inst().getEnv() == ZHEnvironment.ST
                || SDKApi.inst().getEnv() == ZHEnvironment.UAT) {
            builder.append("ExampleMobileOA:///?sysId=BYXT&webConfig=");
        } else {
            builder.append("ExampleMobileOA:///?sysId=YOUR_SYS_ID&webConfig=");
        }
        try {
            Map dataMap = new HashMap();
            Map queryMap = new HashMap();
            // The payload is a query map plus webUrl. imageExchangeId's current text becomes the
            // recipients value, and name, deadline and accessToken are sent as empty strings.
            queryMap.put("targetID", String.valueOf(eutId));
            queryMap.put("name", "");
            queryMap.put("description", content);
            queryMap.put("recipients", imageExchangeId.toString());
            queryMap.put("deadline", "");
            queryMap.put("accessToken", "");
            queryMap.put("nextAction", "/zhaohu/new-task");
            dataMap.put("query", queryMap);
            dataMap.put("webUrl", biYingUrl);
            String jsonStr = GSON.global().toJson(dataMap);
            // The JSON is Base64 encoded with DEFAULT flags, which add line breaks, then
            // URL-encoded as UTF-8 so characters such as '+', '/', '=' and newlines survive as the
            // webConfig query value. getBytes uses the platform default charset.
            String urlEncodeStr = URLEncoder.encode(new String(Base64.encode(jsonStr.getBytes(), Base64.DEFAULT)),
                    "UTF-8");
            builder.append(urlEncodeStr);
            ZLog.D("BiYinURL:", "url=" + builder.toString());
            BaseActivityBridge.urlJump(activity, builder.toString());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("创建必应任务异常").stack(e));
        }
    }
}
