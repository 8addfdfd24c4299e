/*
 * Voice message payload: file name, total time, rate, download URL and a listened flag.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IVoicePayload extends IMsgPayload {

    /**
     * 语音文件的保存路径（文件名，不带目录）
     *
     * @param src
     */
    void setSrc(String src);

    /**
     * 语音文件的保存路径（文件名，不带目录）
     *
     * @return
     */
    String getVoiceId();

    /**
     * 语音时间
     */
    long getTotalTime();

    /**
     * Time and rate have setters; the file name goes in through setSrc and comes out through
     * getVoiceId.
     */
    void setTotalTime(long totalTime);

    /**
     * 语音文件播放状态
     *
     * @return
     */
    boolean isListen();

    /**
     * 获取语音的voip时间长度
     * @return
     */
    int getRate();

    void setRate(int rate);

    /**
     * 语音文件的下载地址
     * @return
     */
    String getVoiceUrl();
}
