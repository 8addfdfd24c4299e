/*
 * Holds one short video's ids, play and cover addresses and its length, all kept as strings and
 * exposed through plain getters and setters. Only the length is read back as a long. The Android
 * @Keep annotation stops shrinking tools from removing or renaming the class.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;

@Keep
@GetCheck
public class ShortVideoBean {

    // 短视频id
    private String id;
    // 文件id
    private String fileId;
    // 短视频播放地址
    private String videoUrl;
    // 短视频封面地址
    private String coverUrl;
    // 短视频时长
    private String duration;

//<editor-fold desc="Getter和Setter">
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The field and setter use String but the getter returns long. The text is converted on every
     * call by JsonConverter.toLong, so what that method does with null or non-numeric text decides
     * the result here.
     */
    public long getDuration() {
        return JsonConverter.toLong(duration);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
//</editor-fold>
}
