/*
 * Validates a string parameter map and copies its values onto a custom message payload.
 * getDisplayContent returns the displayContent entry or throws. applyToPayload sets content, extra
 * info, display type, notification title, summary and subtype, in that order. It throws an
 * Exception with a message when the style is unsupported, the type is unsupported or the displayed
 * content is empty.
 */
package com.meltara.zh.yst.api;

import android.text.TextUtils;

import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;

import java.net.URLDecoder;
import java.util.Map;

public class PayloadParser {
    /**
     * 获得文本消息的内容
     * @param msgId 消息id
     * @param param 消息参数
     * @return 文本消息内容
     */
    public static String getDisplayContent(long msgId, Map<String, String> param) throws Exception {
        // msgId is not read; a missing displayContent and an empty one both lead to the exception.
        String displayContent = param.get("displayContent");
        if (!TextUtils.isEmpty(displayContent)) {
            return displayContent;
        } else {
            throw new Exception("参数错误：文本消息内容为空");
        }
    }

    /**
     * 根据参数填充自定义消息体
     * @param payload SDK中产生的自定义消息体
     * @param param 消息自定义的参数
     */
    public static void applyToPayload(ICustomPayload payload, Map<String, String> param) throws Exception {
        /**
         * 是否经过URL编码（1，是；其他，否）
         */
        String isEncode = param.get("isEncode");
        // With isEncode set to 1, a value such as a%20b is URL-decoded to "a b"; any other or
        // missing value keeps the text as given.
        if ("1".equals(isEncode)) {
            payload.setContent(URLDecoder.decode(param.get("displayContent")));
        } else {
            payload.setContent(param.get("displayContent"));
        }
        payload.setExtraInfo(param.get("valueContent"));
        // 支持的显示样式：0、1、2、99
        String disPlayStyle = param.get("disPlayStyle");
        if("0".equals(disPlayStyle)){
            payload.setDisplayType(0);
        }else if("1".equals(disPlayStyle)){
            payload.setDisplayType(1);
        }else if("2".equals(disPlayStyle)){
            payload.setDisplayType(2);
        }else if("99".equals(disPlayStyle)){
            payload.setDisplayType(99);
        }else{
            throw new Exception("参数错误：消息显示样式不支持");
        }
        // 推送展示的标题
        payload.setNotification(param.get("pushTitle"));
        // 摘要
        payload.setSummary(param.get("summary"));
        // type 2 对应子类型 1，type 3 对应子类型 2，其余不支持
        String type = param.get("type");
        if ("2".equals(type)) {
            payload.setSubType(ICustomPayload.SUBTYPE_TEXT);
        } else if ("3".equals(type)) {
            payload.setSubType(ICustomPayload.SUBTYPE_HTML);
        } else {
            throw new Exception("参数错误：消息子类型错误");
        }

        // 显示样式不是99时，消息显示内容不能为空
        if (payload.getDisplayType() != 99
                && TextUtils.isEmpty(payload.getContent())) {
            throw new Exception("参数错误：消息显示内容为空");
        }
    }
}
