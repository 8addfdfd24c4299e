package com.meltara.zh.yst.rtc.model;

import java.io.Serializable;

/**
 * 一对字符串：会议中播放的音频的地址（first）和说明文字（second）。
 */
public class StringPairBean implements Serializable {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
