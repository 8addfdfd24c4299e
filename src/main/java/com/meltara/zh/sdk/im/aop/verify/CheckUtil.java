/*
 * Static format checks that throw CinException with CheckCode.FORMAT_FAILED when a custom
 * message's text is empty or, for the JSON check, does not parse.
 */
package com.meltara.zh.sdk.im.aop.verify;

import android.text.TextUtils;

import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;

import org.json.JSONObject;

public class CheckUtil {
    public static void checkCustomJson(String text) throws CinException {
        if (TextUtils.isEmpty(text)) {
            throw new CinException(CheckCode.FORMAT_FAILED, "必填非空");
        }
        try {
            // The JSONObject is built only to validate, so a JSON array or a bare value fails here
            // too.
            new JSONObject(text);
        } catch (Exception e) {
            throw new CinException(CheckCode.FORMAT_FAILED, "JSON格式不合法" + e.toString());
        }
    }

    public static void checkCustomHtml(final String text) {

    }

    public static void checkCustomText(String text) throws CinException {
        if (TextUtils.isEmpty(text)) {
            throw new CinException(CheckCode.FORMAT_FAILED, "必填非空");
        }
    }
}
