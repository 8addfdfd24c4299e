/*
 * Serializable record of one pushed message: its id, content string and time string, all kept
 * unparsed.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 推送消息（msgPara 为消息内容的 JSON）
 */
public class PushMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgId;
    /**
     * Stored as raw text and not parsed here, so a reader must parse it as JSON.
     */
    private String msgPara;
    /**
     * A String with no fixed format here, so any time comparison needs parsing first.
     */
    private String dateTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgPara() {
        return msgPara;
    }

    public void setMsgPara(String msgPara) {
        this.msgPara = msgPara;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
