/*
 * A plain serializable record of one attachment's metadata, kept as a list in NoteInfoBean.
 * Setters store values without checks.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * 笔记附件信息
 */
public class NoteFileInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
    private String fileType;
    private String fileMimeType;
    private String fileExtension;
    /**
     * Unlike the string fields, the primitive longs default to 0 rather than null, so an unset
     * size or time reads as 0.
     */
    private long fileSize;
    /**
     * The hash is kept as a string in whatever text form it is given.
     */
    private String fileMd5;
    private long createTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
