/*
 * Plain serializable record for one image or video read from the media store. It does not override
 * equals, so list lookups and removals on these objects go by reference.
 */
package com.meltara.zh.ui.lib.album.model;

import java.io.Serializable;

/**
 * 图片信息
 */
public class PictureInfo implements Serializable{
    private static final long serialVersionUID = -991794287139853874L;
    public String path;
    /**
     * 文件名
     */
    public String name;
    /**
     * 所属文件夹
     */
    public String folder;
    /**
     * 文件大小
     */
    public long size;
    public boolean isSelected = false;
    /**
     * 表示是否 原图否
     */
    public boolean isOrigin = false;
    /**
     * 所属文件夹id
     */
    public String bucket_id;
    /**
     * 文件类型
     */
    public String mimeType;
    /**
     * 文件 id
     */
    public int id;
    /**
     * 视频 时长
     */
    public long duration;
    /**
     * Sorted newest first when videos are merged into the all-pictures list.
     */
    public long date_modified;
    public String thumbnailsPath;
    /**
     * 图片旋转角度
     */
    public int degree;
}
