/*
 * Wraps one OcrComplexItemBean under item, so a complex field is read through getItem(), which
 * returns null until set.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别的复合字段
 */
public class OcrComplexDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private OcrComplexItemBean item;

    public OcrComplexItemBean getItem() {
        return item;
    }

    public void setItem(OcrComplexItemBean item) {
        this.item = item;
    }
}
