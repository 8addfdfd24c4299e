/*
 * Mutable holder that pairs a user id with the SurfaceView showing that user's video, along with a
 * camera flag and a tag.
 */
package com.meltara.zh.sdk.rtc.model;

import android.view.SurfaceView;

import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;

public class VideoEntity implements IVideoEntity {

    /**
     * Package-private, so classes in this package can read or write it directly; it is false until
     * setVideo is called.
     */
    boolean video;//是否开摄像头

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setView(SurfaceView view) {
        this.view = view;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    private SurfaceView view;//视频图层
    private String uid;//用户id
    private Object tag;

    public SurfaceView getView() {
        return view;
    }

    public String getUid() {
        return uid;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
