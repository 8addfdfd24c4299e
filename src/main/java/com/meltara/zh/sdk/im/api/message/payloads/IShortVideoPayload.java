package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 * A short video message. Its duration is a long, and it carries a flag for whether the video needs
 * compressing.
 */
public interface IShortVideoPayload extends IMsgPayload {

    /**
     * @return the duration
     */
    long getDuration();

    /**
     * @param duration the duration to set
     */
    void setDuration(long duration);

    /**
     * @return the need compress
     */
    boolean isNeedCompress();

    /**
     * @param need video is need compress
     */
    void setNeedCompress(boolean need);

    /**
     * @return the videoId
     */
    String getVideoId();

    /**
     * @return the thumbId
     */
    String getFileId();

    void setVideoSrc(String videoSrc);

    void setCoverSrc(String coverSrc);

    /**
     * Summary and notification text are set apart from the video and cover sources.
     */
    void setSummary(String summaryInfo);

    void setNotification(String notificationInfo);
}
