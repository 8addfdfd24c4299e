/*
 * Ties each attachment kind tag, such as "IMAGE" or "SOUND", to a file extension taken from
 * FileType and to a storage directory from ContextUtil.DirectoryBuilder; typeOfVal resolves a tag
 * back to its constant.
 */
package com.meltara.zh.sdk.baselib.utils.file;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;

/**
 * 类 描 述：附件后缀及其文件类型与存放目录.<br>
 */
public enum AttachExt {

    IMG_BIG("IMAGE", FileType.JPG),
    IMG_GIF("GIF", FileType.GIF),
    IMG_THUMB("THUMB", FileType.JPG),
    IMG_SRC("SRC", FileType.JPG),
    SOUND("SOUND",  FileType.AMR),
    VIDEO("VIDEO",FileType.MP4);
    private String ext;
    private String type;

    AttachExt(String ext, FileType type) {
        this.ext = ext;
        // Only the extension string is kept, so SOUND.type() gives "amr" rather than the FileType
        // constant.
        this.type = type.value();
    }

    public String value() {
        return ext;
    }

    public String type() {
        return type;
    }

    public String directory() {
        String path = null;
        // IMG_GIF has no case here, so it falls to the default file directory rather than the
        // image one.
        switch (this) {
            case IMG_BIG:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE;
                break;
            case IMG_THUMB:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE;
                break;
            case IMG_SRC:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE;
                break;
            case SOUND:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_VOICE;
                break;
            case VIDEO:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_VIDEO;
                break;
            default:
                path = ContextUtil.DirectoryBuilder.DIR_DATA_FILE;
        }
        return path;
    }

    public static AttachExt typeOfVal(String ext) {
        if(!TextUtils.isEmpty(ext)){
            for (AttachExt attachExt : values()) {
                // Matching ignores case, so "sound" finds SOUND; empty or unknown tags fall
                // through to IMG_BIG.
                if (attachExt.value().equalsIgnoreCase(ext)) {
                    return attachExt;
                }
            }
        }
        return IMG_BIG;
    }

}
