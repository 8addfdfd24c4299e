package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别的复合字段
 */
public class OcrComplexDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private OcrComplexItemBean item;
    private String modifyShow;

    public OcrComplexItemBean getItem() {
        return item;
    }

    public void setItem(OcrComplexItemBean item) {
        this.item = item;
    }

    public String getModifyShow() {
        return modifyShow;
    }

    public void setModifyShow(String modifyShow) {
        this.modifyShow = modifyShow;
    }
}
