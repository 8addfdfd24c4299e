/*
 * Plain holder for content to share: a bitmap, a title, a description, a web page URL, an image
 * file path and an int type, each read and written through its own accessor with no checks, so
 * unset fields stay null and type stays 0.
 */
package com.meldenix.amoffice.model.bean;

import android.graphics.Bitmap;

/**
 * 分享到微信的内容
 */
public class ShareBean {

    /**
     * Stored by reference as given; the bean neither copies nor recycles the bitmap.
     */
    private Bitmap bitmap;
    private String description;
    private String webpageUrl;
    private String title;
    /**
     * A bare int with no constants declared here, so what each value means is settled by the code
     * that reads the bean.
     */
    private int type;
    private String imgFilePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }
}
