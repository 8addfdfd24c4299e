/*
 * Adds a local path, remote URL, transfer status and transferred byte count to the shared
 * attachment properties from IBaseAttach. SIZE_UNKNOWN (-1) marks a size that is not known.
 */
package com.meltara.zh.sdk.im.api.message.model;

import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;

/**
 * 附件信息
 */
public interface IAttachment extends IBaseAttach {

    /**
     * 获取附属路径的属性
     *
     * @return
     */
    String getPath();

    String getUrl();

    /**
     * 获取附属文件的状态
     *
     * @return
     */
    AttachmentStatus getStatus();

    /**
     * 获取已传输文件的大小
     *
     * @return
     */
    long getTransferredSize();


    /**
     * 附件大小未知
     */
    long SIZE_UNKNOWN = -1;
}
