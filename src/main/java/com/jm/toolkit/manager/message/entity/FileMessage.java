/*
 * BaseMessage subclass adding one fileId string property, null until set.
 */
package com.jm.toolkit.manager.message.entity;

public class FileMessage extends BaseMessage {
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
