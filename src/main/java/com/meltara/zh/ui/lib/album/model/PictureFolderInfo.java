/*
 * Describes one album folder: its display name, thumbnail paths, the items it holds and its count.
 * PictureFolderInfo.equals and hashCode depend only on bucket_id, so folders with the same bucket
 * match no matter what their contents are.
 */
package com.meltara.zh.ui.lib.album.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹信息
 */
public class PictureFolderInfo implements Serializable {
    private static final long serialVersionUID = -7246655308907582631L;

    public String thumbPath;

    public String folderName;

    public boolean isSelected = false;

    public boolean isAllPictures = false;

    public int count;

    public String bucket_id;

    private List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();

    public String thumbnailsPath;


    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    /**
     * TextUtils.equals treats two null ids as equal, so two folders without a bucket_id compare
     * equal, and both hash to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PictureFolderInfo) {
            return TextUtils.equals(bucket_id, ((PictureFolderInfo) o).bucket_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bucket_id == null ? 0 : bucket_id.hashCode();
    }

}
