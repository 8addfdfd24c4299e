/*
 * A Serializable holder for one album: its name, its images and an image count. count is a
 * separate field that is not derived from imageList, and the setters do not keep the two in step.
 */
package com.meldenix.amoffice.model.album;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册（按目录归组的图片）
 */
public class PhotoUpImageBucket implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 相册中图片数 */
    public int count = 0;
    /** 相册名 */
    public String bucketName;
    /** 相册中的图片 */
    public List<FileInfoBean> imageList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<FileInfoBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<FileInfoBean> imageList) {
        this.imageList = imageList;
    }
}
