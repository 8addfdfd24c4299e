/*
 * BaseMessage subclass adding one imageId string property, null until set.
 */
package com.jm.toolkit.manager.message.entity;

public class ImageMessage extends BaseMessage {
    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
