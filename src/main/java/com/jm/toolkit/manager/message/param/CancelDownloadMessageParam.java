/*
 * Parameter bean naming a download to cancel by message id and fileId. Both strings start null and
 * neither setter checks its value.
 */
package com.jm.toolkit.manager.message.param;

public class CancelDownloadMessageParam {
    private String id;
    private String fileId;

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
}
