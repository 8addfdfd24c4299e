/*
 * One mark in a recording: its start time, audio length, committed recognised text, and the
 * interim partial recognition result. Committed text grows through appendContent while
 * partialContent holds the interim result. getShrinkContent merges the two, whereas
 * VoiceInfoBean's text methods read only the committed content.
 */
package com.meldenix.ystnote.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VoiceMarkBean implements Serializable {
    /**
     * 标记点开始时间
     */
    private long startTime;
    /**
     * 标记点音频长度
     */
    private long length;
    /**
     * 文本内容
     */
    private String content = "";
    /**
     * 语音识别的中间内容
     */
    private String partialContent = "";

    /**
     * Only stored and returned here; no logic in this class reads it.
     */
    private long lastVoiceEndTime;

    /**
     * Content and partial text start as empty strings, not null.
     */
    public VoiceMarkBean(long startTime){
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPartialContent() {
        return partialContent;
    }

    public void setPartialContent(String partialContent) {
        this.partialContent = partialContent;
    }

    public void appendContent(String newContent) {
        // Empty input is ignored. Null or empty existing content is replaced rather than
        // concatenated, which avoids a literal "null" prefix if setContent was given null.
        if(TextUtils.isEmpty(newContent)) {
            return;
        }
        if(TextUtils.isEmpty(content)) {
            content = newContent;
        } else {
            content += newContent;
        }
    }

    /**
     * Returns committed text followed by partial text; for example, "hello " plus "wor" gives
     * "hello wor". Either one alone is returned as is, and when both are empty the result is an
     * empty string.
     */
    public String getShrinkContent() {
        boolean isContentEmpty = TextUtils.isEmpty(content);
        boolean isPartialEmpty = TextUtils.isEmpty(partialContent);
        if(isContentEmpty && isPartialEmpty) {
            return "";
        } else if(!isContentEmpty && !isPartialEmpty) {
            return content + partialContent;
        } else if(isContentEmpty) {
            return partialContent;
        } else {
            return content;
        }
    }

    public long getLastVoiceEndTime() {
        return lastVoiceEndTime;
    }

    public void setLastVoiceEndTime(long lastVoiceEndTime) {
        this.lastVoiceEndTime = lastVoiceEndTime;
    }
}
