/*
 * Routes a tapped message link by its prefix to one of three places. A TARGET_JUMP link has its
 * query parsed by UrlQueryParser, and its targetid opens a chat through the ChatNavigator service.
 * An http or https link opens CommonWebViewActivity with the link in the "URL" extra. Any other
 * link goes to BaseActivityBridge.urlJump, but only when the context is an Activity.
 * LinkClickableSpan holds a url, a context and a color, so a span in message text calls handleLink
 * when tapped.
 */
package com.meltara.zh.yst.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import java.util.Map;

import app.chat.ChatNavigator;

/**
 * 打开消息中的链接：cmbzh://targetjump?targetid=… 进入对应会话，http(s) 链接用内置网页打开，
 * 其余协议交给宿主（BaseActivityBridge.urlJump）。
 */
public class ChatLinkHandler {

    private static final String TARGET_JUMP = "cmbzh://targetjump";

    public static void handleLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // This prefix test is case-sensitive, unlike the http test below.
        if (url.startsWith(TARGET_JUMP)) {
            Map<String, String> params = UrlQueryParser.parseQueryParams(url);
            try {
                // A missing targetid makes params.get return null, and Long.parseLong(null) throws
                // NumberFormatException. So an absent id and a non-numeric id both end in the
                // catch and open nothing.
                long targetId = Long.parseLong(params.get("targetid"));
                ZhServiceLocator.getService(ChatNavigator.class).openChat(context, targetId, null);
            } catch (NumberFormatException e) {
                // not a valid target: nothing to open
            }
            return;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("URL", url);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            BaseActivityBridge.urlJump((Activity) context, url);
        }
    }

    /**
     * 可点击的链接文字：颜色为 color，无下划线，点击时 handleLink
     */
    public static class LinkClickableSpan extends ClickableSpan {
        private final String url;
        private final Context context;
        private final int color;

        public LinkClickableSpan(String url, Context context, int color) {
            this.url = url;
            this.context = context;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            handleLink(context, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding updateDrawState replaces the default link look, which uses the paint's
            // link color and an underline.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
