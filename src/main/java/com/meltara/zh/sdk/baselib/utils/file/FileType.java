/*
 * Holds the lowercase extensions the file helpers work with; typeOfVal lowercases and trims its
 * input before an exact match, so " PNG " gives PNG, while empty or unknown values give JPG.
 */
package com.meltara.zh.sdk.baselib.utils.file;

import android.text.TextUtils;

/**
 * 类 描 述：文件类型.<br>
 */
public enum FileType {

    JPG("jpg"),
    PNG("png"),
    GIF("gif"),
    AMR("amr"),
    MP4("mp4");

    private String type;

    FileType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }

    public static FileType typeOfVal(String val) {
        if (!TextUtils.isEmpty(val)) {
            val = val.toLowerCase().trim();
            for (FileType attachExt : values()) {
                if (attachExt.value().equals(val)) {
                    return attachExt;
                }
            }
        }
        return JPG;
    }
}
