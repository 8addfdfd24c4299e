/*
 * Captures a message with an external payload as string fields and renders them as a JSON object
 * through toString. The constructor reads everything once from the IMessage and its
 * IExternalPayload, turning numeric type and time values into decimal strings. The getters return
 * those snapshots, and the nested title/content pair becomes a nested "text" object.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IExternalPayload;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalMsgModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgType;
    private String msgPara;
    private String msgHandle;
    private String msgId;
    private String type;
    private String dateTime;
    private MessageExternalText text;

    /**
     * Serializable because the Serializable outer model holds it; getJsonObj builds a new
     * JSONObject on each call.
     */
    private static class MessageExternalText implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        JSONObject getJsonObj() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("title", title);
                obj.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    public ExternalMsgModel(IMessage message) {
        // The cast is unchecked, so a message whose payload is not an IExternalPayload throws
        // ClassCastException here.
        IExternalPayload payload = (IExternalPayload) message.getPayload();
        msgType = Long.toString(payload.getMsgType());
        msgPara = payload.getMsgParam();
        msgHandle = payload.getMsgHandle();
        msgId = message.getId();
        type = Long.toString(message.getPayload().getType());
        // For example, a time value of 42 is stored as the string "42".
        dateTime = Long.toString(message.getTime());
        text = new MessageExternalText();
        text.setContent(payload.getContent());
        text.setTitle(payload.getTitle());
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgPara() {
        return msgPara;
    }

    public String getMsgHandle() {
        return msgHandle;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getDateTime() {
        return dateTime;
    }

    public MessageExternalText getText() {
        return text;
    }

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so null fields are absent from the
        // output. A JSONException is only printed, and the partly filled object is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgType", msgType);
            obj.put("msgPara", msgPara);
            obj.put("msgHandle", msgHandle);
            obj.put("msgId", msgId);
            obj.put("type", type);
            obj.put("dateTime", dateTime);
            obj.put("text", text.getJsonObj());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
