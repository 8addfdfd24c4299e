/*
 * Holds the parts of one structured recognition result as separate properties, with plain
 * accessors and no checks. Fields the reply omits stay null.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 名片识别的复合字段内容（电话类型与号码、地址、姓名、单位等）
 */
public class OcrComplexItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A list of strings beside a single number string, so several type labels can go with one
     * number.
     */
    private List<String> type;
    private String number;
    private String address;
    private String name;
    private String unit;
    /**
     * Same modifyShow string as in OcrSimpleDataBean, so simple and complex fields carry it the
     * same way.
     */
    private String modifyShow;

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModifyShow() {
        return modifyShow;
    }

    public void setModifyShow(String modifyShow) {
        this.modifyShow = modifyShow;
    }
}
