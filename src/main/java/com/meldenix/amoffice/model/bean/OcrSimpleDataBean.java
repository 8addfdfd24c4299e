/*
 * Holds one recognized value as a single item string plus its modifyShow string, unlike
 * OcrComplexDataBean, whose item is a structured object.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别的单值字段
 */
public class OcrSimpleDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item;
    private String modifyShow;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getModifyShow() {
        return modifyShow;
    }

    public void setModifyShow(String modifyShow) {
        this.modifyShow = modifyShow;
    }
}
