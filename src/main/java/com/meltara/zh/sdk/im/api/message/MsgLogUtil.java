/*
 * Builds the pipe-separated parameter strings written to business analytics logs for messages and
 * calls. getMessageType turns a message's payload type, and for custom payloads its subtype, into
 * a short code, and getSessionType turns the conversation kind into a SessionType code. getParams
 * joins these with the target and sender ids, and getMessageParams extends that with
 * payload-specific ids, a source field and the message time. getNotifyMessageParams builds the
 * same shape for a notify code, and createP2pVideoChat masks recording parameters in a call record
 * JSON before handing the line to ZhLog.business. All members are static and hold no state besides
 * the notify code fields.
 */
package com.meltara.zh.sdk.im.api.message;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.ReceiptContent;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;

import org.json.JSONException;
import org.json.JSONObject;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class MsgLogUtil {

    /**
     * Notify codes as two-digit strings, in the same style as the message codes getMessageType
     * returns.
     */
    public static String NOTIFY_JOIN_GROUP = "01"; // 加入群通知
    public static String NOTIFY_NAME_CHANGE = "02"; // 群名修改通知
    public static String NOTIFY_BUDDY_ENTER = "03"; // 成员加入通知
    public static String NOTIFY_BUDDY_LEAVE = "04";// 成员离开通知

    // sdk 之间通信的通知类消息
    public static String NOTIFY_GROUP_CREATE = "06";
    public static String NOTIFY_OWNER_CHANGE = "07";
    public static String NOTIFY_APPLY_CHANGE = "08";
    public static String NOTIFY_APPLY_NOTIFY = "09";
    public static String NOTIFY_ANNOUNCEMENT_CHANGE = "10";
    public static String NOTIFY_PC_STATUS_CHANGE = "11";
    public static String NOTIFY_PC_PUSH_STATUS_CHANGE = "12";

    public static String NOTIFY_MESSAGE_UNDO_NOTIFY = "13";
    public static String NOTIFY_MESSAGE_SYNC_NOTIFY = "14";
    public static String NOTIFY_KICK_OFF = "15";
    public static String NOTIFY_WEBIM_LOGININ = "16";
    public static String NOTIFY_PUBLIC_UNFOLLOW = "17";
    public static String NOTIFY_SINGLE_CHAT_SYNC_NOTIFY = "18";//单聊离线消息通知
    public static String NOTIFY_REDPACKET_STATUS = "19";//红包状态变更通知
    public static String NOTIFY_REDPACKET_RECEIVED = "20";
    public static String NOTIFY_ADDITION_CHANGE = "21";//聊天加好友通知

    /**
     * 取得打点接口上传的参数串，消息的基本参数<br>
     * 格式：消息类型|会话ID|会话类型|发送者ID
     * 
     * @param msg
     *            消息对象
     * @return 拼成的消息参数串
     */
    public static StringBuffer getParams(IMessage msg) {
        // msg must not be null: getMessageType would return null for it, but reading the target id
        // below dereferences it. An unrecognised payload gives a null type, which the
        // concatenation writes as the text "null".
        StringBuffer params;
        String type = getMessageType(msg);
        // Example: a text message from sender 42 in group 1001, where the target is not a system
        // notify id, yields "01|1001|2|42".
        params = new StringBuffer(type + "|" + msg.getTargetId() +
                "|" + getSessionType(msg.getTargetType()) + "|" + msg.getSenderId());
        // Returned as a StringBuffer, which getMessageParams appends to directly.
        return params;
    }

    /**
     * 获取sessionType<br>
     * 取值范围：<br>
     * 1：单聊 <br>
     * 2：群聊 <br>
     * 3：公众号 <br>
     * 
     * @return sessionType
     */
    public static String getSessionType(MsgActorType msgActorType) {
        // Stays empty for any actor type other than SINGLE, GROUP and PUBLIC_PLATFORM, leaving an
        // empty segment between pipes; a null argument makes the switch throw
        // NullPointerException.
        String sessionType = "";
        switch (msgActorType) {
            case SINGLE:
                sessionType = SessionType.SESSION_TYPE_SINGLE.getValue();
                break;
            case GROUP:
                sessionType = SessionType.SESSION_TYPE_GROUP.getValue();
                break;
            case PUBLIC_PLATFORM:
                sessionType = SessionType.SESSION_TYPE_PUBLIC_PLATFORM.getValue();
                break;
            default:
                break;
        }
        return sessionType;
    }

    /**
     * 取得打点接口上传的参数串，并加上图文id、来源及消息时间
     * 
     * @param msg
     * @return 拼成的消息参数串
     */
    public static String getMessageParams(IMessage msg) {
        // Result layout is base|ids|source|time, where base is the four fields from getParams. The
        // id segment is filled only for image-text and public-forward payloads, the source only
        // for web-link, public-notify and three custom subtypes.
        StringBuffer params = getParams(msg);
        params.append("|");
        String msgId = "";
        int type = msg.getPayload().getType();

        // Example: an image-text payload whose items have ids 11 and 12 appends "11+12"; the "+"
        // goes only between items, so one item gives just its id and an empty list gives nothing.
        if (type == PayloadTypeDef.IMAGE_TEXT) {
            int size = ((IImageTextPayload) msg.getPayload()).getList().size();
            for (int i = 0; i < size; i++) {
                params.append(((IImageTextPayload) msg.getPayload()).getList().get(i)
                        .getImgTextId());
                if (i < size - 1) {
                    params.append("+");
                }
            }
        }
        else if (type == PayloadTypeDef.PUBLIC_FORWARD){
            // The switch below resets msgId to an empty string for this payload type, so the
            // forward id appears only in the id segment and the source segment stays empty.
            msgId = ((IPublicForwardPayload) msg.getPayload()).getImgTextId();
            params.append(msgId);
        }

        // Picks the source segment; every payload type outside the three cases, image-text and
        // public-forward included, gets an empty string.
        switch (type) {
            case PayloadTypeDef.WEB_LINK:
                msgId = ((IWebLinkPayload) msg.getPayload()).getFrom();
                break;
            case PayloadTypeDef.PUBLIC_NOTIFY:
                msgId = ((IPublicNotifyPayload) msg.getPayload()).getTitle();
                break;
            case PayloadTypeDef.CUSTOM:
                ICustomPayload customPayload = ((ICustomPayload) msg.getPayload());
                String cont = customPayload.getContent();
                try {
                    // Subtype 8 reads title.text, 20 reads bizFrom and 17 reads pluginid;
                    // optString gives an empty string when the key is absent.
                    if (customPayload.getSubType() == 8) {
                        JSONObject jsonObject = new JSONObject(cont);
                        JSONObject head;
                        // Without a title key msgId keeps its empty initial value; when title is
                        // not an object, optJSONObject returns null and the text falls back to
                        // empty.
                        if (jsonObject.has("title")) {
                            head = jsonObject.optJSONObject("title");
                            msgId = head == null ? "" : head.optString("text");
                        }
                    }else if(customPayload.getSubType() == 20){
                        JSONObject jsonObject = new JSONObject(cont);
                        msgId = jsonObject.optString("bizFrom");
                    }
                    else if(customPayload.getSubType() == 17){
                        JSONObject jsonObject = new JSONObject(cont);
                        msgId = jsonObject.optString("pluginid");
                    }else {
                        msgId = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                msgId = "";
                break;
        }
        params.append("|").append(msgId);
        // Example: a web-link message with source "x" at time 5000 gives "base||x|5000", the id
        // segment being empty.
        params.append("|").append(msg.getTime());
        return params.toString();
    }

    public static String getNotifyMessageParams(String type, IMessage msg) {
        String targetId = "";
        // Defaults used when msg is null: empty target, type 0, sender and time 0.
        byte targetType = 0;
        long fromId = 0;
        long time = 0;
        if (msg != null) {
            targetId = String.valueOf(msg.getTargetId());
            targetType = msg.getTargetType().getValue();
            fromId = msg.getSenderId();
            time = msg.getTime();
        }

        // Example: type "01" with a null msg gives "01||1|0|0|"; the final empty append leaves a
        // trailing pipe with nothing after it.
        SessionType sessionType = null;
        // Maps the actor type's byte value: 0, 1 and 2 become session codes "1", "2" and "3", and
        // any other value leaves sessionType null so "0" is written. A null msg keeps targetType 0
        // and so reports the single-chat code.
        switch (targetType) {
            case 0:
                sessionType = SessionType.SESSION_TYPE_SINGLE;
                break;
            case 1:
                sessionType = SessionType.SESSION_TYPE_GROUP;
                break;
            case 2:
                sessionType = SessionType.SESSION_TYPE_PUBLIC_PLATFORM;
                break;
            default:
                break;
        }
        // 消息类型|群聊id|会话类型|成员id|消息时间戳
        return new StringBuilder().append(type).append("|").append(targetId).append("|")
                .append(sessionType == null ? "0" : sessionType.getValue())
                .append("|").append(fromId)
                .append("|").append(time).append("|").append("").toString();
    }

    /**
     * 根据消息的payload类型及自定义子类型取得打点用的消息类型编码，无法识别时返回null
     */
    public static String getMessageType(IMessage msg) {
        // Returns null for a null msg, for payload types not listed below and for custom subtypes
        // not listed.
        String type = null;
        if (msg == null) {
            return type;
        }

        switch (msg.getPayload().getType()) {
            case PayloadTypeDef.TEXT:
                type = "01";
                // Plain text to a target that ZHUtils.isSystemNotifyId accepts is reported as "16"
                // instead of "01".
                if(ZHUtils.isSystemNotifyId(msg.getTargetId())){
                    type = "16";
                }
                break;
            case PayloadTypeDef.IMAGE:
                type = "03";
                break;
            case PayloadTypeDef.VOICE:
                type = "02";
                break;
            case PayloadTypeDef.IMAGE_TEXT:
                IImageTextPayload imagetextPayload = (IImageTextPayload) msg.getPayload();
                // More than one item gives "07"; a single item, an empty list or a null list gives
                // "06".
                if (imagetextPayload != null && imagetextPayload.getList() != null
                        && imagetextPayload.getList().size() > 1) {
                    type = "07";
                } else {
                    type = "06";
                }
                break;
            case PayloadTypeDef.INNER_NOTIFY:
                type = "14";
                break;
            case PayloadTypeDef.USER_CARD:
                type = "05";
                break;
            case PayloadTypeDef.PUBLIC_CARD:
                type = "04";
                break;
            case PayloadTypeDef.AT_TEXT:
                type = "25";
                break;
            case PayloadTypeDef.FILE_LINK:
                type = "10";
                break;
            case PayloadTypeDef.WEB_LINK:
                // Web links flagged as video chat get "17", all others "11".
                if (((IWebLinkPayload) msg.getPayload()).isVideoChat()) {
                    type = "17";
                } else {
                    type = "11";
                }
                break;
            case PayloadTypeDef.BILL:
                type = "13";
                break;
            case PayloadTypeDef.ORDER:
                type = "09";
                break;
            case PayloadTypeDef.PUBLIC_FORWARD:
                type = "08";
                break;
            case PayloadTypeDef.PUBLIC_NOTIFY:
                type = "12";
                break;
            case PayloadTypeDef.EXTERNAL:
                type = "15";
                break;
            case PayloadTypeDef.MERGE:
                type = "24";
                break;
            case PayloadTypeDef.CUSTOM: // 自定义
                ICustomPayload customPayload = ((ICustomPayload) msg.getPayload());
                // Codes are not one-to-one: custom subtypes 9 and 19 both give "35", and subtype
                // 10 shares "36" with SHORT_VIDEO, so a code cannot be mapped back to a single
                // payload.
                switch (customPayload.getSubType()) {
                    case 1:
                        type = "29";
                        break;
                    case 2:
                        type = "26";
                        break;
                    case 4:
                        type = "20";
                        break;
                    case 5:
                        type = "21";
                        break;
                    case 6: // 回执消息
                        // A receipt parsed as sync gives "23"; a non-sync receipt or a null parse
                        // result gives "22".
                        ReceiptContent receiptContent = GSON.fromJson(
                                customPayload.getContent(), ReceiptContent.class);
                        if (receiptContent != null && receiptContent.isSync()) {
                            type = "23";
                        } else {
                            type = "22";
                        }
                        break;
                    case 7:
                        type = "30";
                        break;
                    case 8:
                        type = "34";
                        break;
                    case 9:
                    case 19:
                        type = "35";
                        break;
                    case 10:
                        type = "36";
                        break;
                    case 11:
                        type = "37";
                        break;
                    case 12:
                        type = "38";
                        break;
                    case 13:
                        type = "39";
                        break;
                    case 14:
                        type = "40";
                        break;
                    case 15:
                        type = "41";
                        break;
                    case 17:
                        type = "42";
                        break;
                    case 20:
                        type = "43";
                        break;
                    case 1001:
                        type = "44";
                        break;
                    case 1002:
                        type = "45";
                        break;
                    // Subtypes 3, 16, 18 and any value not listed leave type null.
                    default:
                        break;
                }
                break;
            case PayloadTypeDef.SIGNAL:
                type = "18";
                break;
            case PayloadTypeDef.CALL_HISTORY_MSG:
                type = "19";
                break;
            case PayloadTypeDef.BUSINESS_CARD:
                type = "27";
                break;
            case PayloadTypeDef.WELCOME_TIPS:
                type = "28";
                break;
            case PayloadTypeDef.SHORT_VIDEO:
                type = "36";
                break;
            case PayloadTypeDef.RED_PACKET:
                type = "31";
                break;
            case PayloadTypeDef.PAYMENT:
                type = "32";
                break;
            case PayloadTypeDef.OUTER_NOTIFY:
                type = "33";
                break;
            case PayloadTypeDef.UNKNOWN:
                type = "unknow";
                break;
            default:
                break;
        }
        return type;
    }

    public static void createP2pVideoChat(BusinessEvent event, String dateTime, String type,
            String sendType,
            String bizCode, String callTime, String topic, String recordJson, String result) {
        // Line layout is type|sendType|callTime|topic|maskedRecord, logged with the event, result
        // as subtype and bizCode as target. Example: type "1", sendType "2", callTime "30", topic
        // "t" and an empty record give "1|2|30|t|"; a null record appends the text "null".
        StringBuilder paramString = new StringBuilder();
        paramString.append(type).append("|");
        paramString.append(sendType).append("|");
        paramString.append(callTime).append("|");
        paramString.append(topic).append("|");
        paramString.append(removeRecordData(recordJson));
        ZhLog.business(ZhLog.BizBuilder.create(event).subType(result).target(bizCode)
                .param(paramString.toString()));
    }

    // 将录制参数替换为掩码后再写入日志
    private static String removeRecordData(String cmdJson) {
        // Null or empty input is returned unchanged without parsing.
        if (!TextUtils.isEmpty(cmdJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cmdJson);
                // Masking happens only when cmd_data holds an invite_data object; other JSON is
                // returned as given, not re-serialized.
                if (jsonObject.has("cmd_data")) {
                    JSONObject jsonRoot = jsonObject.getJSONObject("cmd_data");
                    if (jsonRoot.has("invite_data")) {
                        JSONObject inviteJson = jsonRoot.getJSONObject("invite_data");
                        // put replaces or adds record_params_v2, so the key appears masked even
                        // when it was absent before.
                        inviteJson.put("record_params_v2", "****");
                        cmdJson = jsonObject.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cmdJson;
    }
}
