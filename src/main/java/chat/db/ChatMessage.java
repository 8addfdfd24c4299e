/*
 * Plain data holder for one row of a per-peer message table; MessageDao fills a few fields from a
 * cursor, and SessionDao reads the id, status, direction, read and flagged values to rebuild a
 * session's summary.
 */
package chat.db;

public class ChatMessage {
    protected String msgId = null;
    protected int direction = 0;
    protected int type = 0;
    protected long lastUpdateTime = 0;
    protected long localSequence = 0;
    protected long time = 0;
    protected long sequence = 0;
    protected long serverTime = 0;
    /**
     * Raw row status; MessageDao treats 4 as a draft, and SessionDao maps the other values to a
     * session status.
     */
    protected int status = 0;
    protected String content = null;
    protected boolean read = false;
    /**
     * When true, SessionDao reports session status 8 whatever the status or direction.
     */
    protected boolean flagged = false;
    protected int retryCount = 0;
    protected int fileSize = 0;
    protected boolean isSecret = false;
    protected boolean isRecalled = false;
    protected boolean isSending = false;
    protected boolean isEncrypted = false;
    protected boolean isDeleted = false;
    protected long expireTime = 0;

    private long groupId = 0;
    private int subType = 0;
    private int errorCode = 0;
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * SessionDao checks only for 1, and then the read flag decides between status 5 and 6.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }


    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public boolean equals(Object o){
        if(!(o instanceof ChatMessage))
            return false;

       ChatMessage m=(ChatMessage)o;

        // Equality uses only msgId: two null ids match, and subclasses pass the instanceof check.
        return m.getMsgId() == null ? this.getMsgId() == null : m.getMsgId().equals(this.getMsgId());

    }
}
