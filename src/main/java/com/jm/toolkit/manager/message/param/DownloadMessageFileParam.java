/*
 * Plain holder of three strings: id, fileId and path. Each has its own getter and setter, and each
 * reads null until it is set.
 */
package com.jm.toolkit.manager.message.param;

public class DownloadMessageFileParam {
    private String id;
    private String fileId;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
