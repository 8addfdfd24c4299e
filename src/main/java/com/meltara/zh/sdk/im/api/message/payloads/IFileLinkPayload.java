/*
 * Mutable payload for a link to a file: title, URL, size in a long, and a file type code.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IFileLinkPayload extends IMsgPayload {

    /**
     * FILE_TYPE_DEFAULT is -1, below the document types 0 to 3.
     */
    int FILE_TYPE_DEFAULT = -1;
    int FILE_TYPE_DOC = 0;
    int FILE_TYPE_PDF = 1;
    int FILE_TYPE_XLS = 2;
    int FILE_TYPE_PPT = 3;

    String getTitle();
    void setTitle(String title);

    String getUrl();
    void setUrl(String url);

    int getFileType();
    void setFileType(int fileType);

    long getFileSize();
    void setFileSize(long fileSize);
}
