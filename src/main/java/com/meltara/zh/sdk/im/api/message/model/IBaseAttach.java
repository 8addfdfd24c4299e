package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * 附件描述和通用属性
 */
public interface IBaseAttach extends Parcelable {


    /**
     * 获取附件类型
     */
    int getType();

    /**
     * 获取附件id。如果已经上传，该id有值，用于下载使用，否则为null
     */
    String getId();

    /**
     * 获取文件名
     */
    String getName();


    /**
     * 获取文件大小
     *
     * @return
     */
    long getSize();
}
