/*
 * Maps an IM message to a string code for its payload type by switching on PayloadTypeDef
 * constants. Most codes are fixed strings. The codes for the two card types and for image-text are
 * built from the static fields by zero-padding. A null message, or a payload type without a case,
 * gives null.
 */
package com.meltara.zh.yst.common.util;

import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;

public class MsgTypeUtil {

    /**
     * None of these fields is final. Reassigning any of the four used by getType changes the code
     * it returns for that payload type.
     */
    private static int PERSON_CARD = 5;
    private static int PUBLIC_CARD = 4;
    public static int IMAGE_TEXT = 6;
    public static int MULIT_IMAGE_TEXT = 7;
    public static int PUBLIC_VIDEO = 17;



    /**
     * 根据当前消息 判断 消息类型
     *
     * @param message
     * @return
     */
    public static String getType(IMessage message) {
        String msgType = null;
        if (message == null) {
            msgType = null;
        } else {
            String messageType = null;
            // getPayload() is used without a null check, so a non-null message must carry a
            // payload.
            int type = message.getPayload().getType();//获取消息Type
            switch (type) {
                case PayloadTypeDef.TEXT:
                case PayloadTypeDef.AT_TEXT:
                    messageType = "01";
                    break;
                case PayloadTypeDef.IMAGE:
                    messageType = "03";
                    break;
                case PayloadTypeDef.VOICE:
                    messageType = "02";
                    break;
                case PayloadTypeDef.IMAGE_TEXT:
                    IImageTextPayload imgTxtPayload = (IImageTextPayload) message.getPayload();
                    // More than one item gives "07". A single item or an empty or null list gives
                    // "06".
                    if (imgTxtPayload != null && imgTxtPayload.getList() != null && imgTxtPayload.getList().size() > 1) {
                        messageType = toId(MULIT_IMAGE_TEXT);//多图文消息
                    } else {
                        messageType = toId(IMAGE_TEXT);//图文消息
                    }
                    break;
                case PayloadTypeDef.INNER_NOTIFY:
                    messageType = "14";
                    break;
                case PayloadTypeDef.USER_CARD:
                    messageType = toId(PERSON_CARD);//个人名片
                    break;
                case PayloadTypeDef.PUBLIC_CARD:
                    messageType = toId(PUBLIC_CARD);//公众号名片
                    break;
                case PayloadTypeDef.FILE_LINK:
                    messageType = "10";
                    break;
                case PayloadTypeDef.WEB_LINK:
                    IWebLinkPayload linkPayload = (IWebLinkPayload) message.getPayload();
                    // A video-chat link gets "17", the same value as the PUBLIC_VIDEO field,
                    // instead of the plain link code "11".
                    if (linkPayload.isVideoChat()) {
                        messageType = "17";//视频消息
                    } else {
                        messageType = "11";
                    }
                    break;
                case PayloadTypeDef.BILL:
                    messageType = "13";
                    break;
                case PayloadTypeDef.ORDER:
                    messageType = "09";
                    break;
                case PayloadTypeDef.PUBLIC_FORWARD:
                    messageType = "08";
                    break;
                case PayloadTypeDef.PUBLIC_NOTIFY:
                    messageType = "12";
                    break;
                case PayloadTypeDef.EXTERNAL:
                    messageType = "15";
                    break;
                case PayloadTypeDef.CUSTOM:
                    ICustomPayload customPayload = (ICustomPayload)message.getPayload();
                    // Only the file subtype gets "20" and breaks out here.
                    if(customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                        messageType = "20";
                        break;
                    }
                    // 其他子类型按未知处理
                case PayloadTypeDef.UNKNOWN:
                    messageType = "unknow";
                    break;
                case PayloadTypeDef.SIGNAL:
                    messageType = "18";
                    break;
                // Any payload type not listed returns null, the same as a null message.
                default:
                    messageType = null;
                    break;
            }
            msgType = messageType;
        }
        return msgType;
    }

    /**
     * Left-pads a single digit with one zero: 5 gives "05", 7 gives "07", and 17 stays "17".
     */
    private static String toId(int id) {
        StringBuilder idStr = new StringBuilder();
        if (id < 10) {
            idStr.append("0");
        }
        idStr.append(id);
        return idStr.toString();
    }
}
