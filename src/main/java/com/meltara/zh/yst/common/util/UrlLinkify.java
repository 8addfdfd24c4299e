/*
 * Wraps Android Linkify for message text. extractMention2Link then strips mailto spans that start
 * at or just after an '@', so mentions stay plain text.
 */
package com.meltara.zh.yst.common.util;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 消息文本的链接识别：在系统 Linkify 之外，识别本应用的链接协议，并把被误识别成邮件地址的
 * “@某人”还原为普通文字。
 */
public class UrlLinkify {

    /**
     * 按 Linkify 的 mask（WEB_URLS、EMAIL_ADDRESSES、PHONE_NUMBERS、MAP_ADDRESSES）识别链接
     */
    public static boolean addLinks(TextView textView, int mask) {
        // Returns Linkify's result, true when at least one link was added.
        return Linkify.addLinks(textView, mask);
    }

    /**
     * 把匹配 pattern 的文字链接到 scheme 协议
     */
    public static void addLinks(TextView textView, Pattern pattern, String scheme) {
        Linkify.addLinks(textView, pattern, scheme);
    }

    /**
     * 同上；原始内容 content 中没有匹配时不处理
     */
    public static void addLinks(TextView textView, Pattern pattern, String scheme, String content) {
        // A null content skips the check and always linkifies. Otherwise one find() decides
        // whether Linkify runs at all.
        if (content != null && !pattern.matcher(content).find()) {
            return;
        }
        Linkify.addLinks(textView, pattern, scheme);
    }

    /**
     * 去掉以“@”开头的文字上的 mailto 链接（那是提到某人，不是邮件地址），返回新的文本
     */
    public static CharSequence extractMention2Link(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Works on a copy, so the caller's text keeps its spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            // Only mailto links are checked; web and phone spans are left alone.
            if (span.getURL().startsWith("mailto:") && start >= 0) {
                boolean mention = builder.charAt(start) == '@'
                        || (start > 0 && builder.charAt(start - 1) == '@');
                if (mention) {
                    builder.removeSpan(span);
                }
            }
        }
        return builder;
    }
}
