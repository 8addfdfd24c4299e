package com.meltara.zh.sdk.baselib.log.store;

/**
 * One stored log row: its id, the time it was written and the serialized log record.
 */
public class LogBean {
    private long id;
    private long time;
    private byte[] content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
