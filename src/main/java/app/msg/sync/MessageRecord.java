/*
 * Plain holder for one message's key, sequence, alert type, content and id, set through setters
 * with no checks.
 */
package app.msg.sync;

import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;

public class MessageRecord {

    private String msgKey;

    private long seq;

    private MsgAlertType alertType;

    private String content;

    /**
     * Returns msgKey; there is no separate message-id field.
     */
    public String getMessageId() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public MsgAlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(MsgAlertType alertType) {
        this.alertType = alertType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSeq() {
        return seq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Written only through setId; no getter reads it.
     */
    private long id;

}
