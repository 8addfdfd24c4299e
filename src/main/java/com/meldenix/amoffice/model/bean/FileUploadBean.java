/*
 * Describes one file queued for upload together with its progress: source and content type, URL
 * and parameter strings, local path, size, name, date, extension, encryption flag, a linked
 * FileInfoBean, state, progress, the response text and the HTTP handle of the running request. All
 * members are plain accessors; the handle is transient, so only the descriptive fields survive
 * Java serialization.
 */
package com.meldenix.amoffice.model.bean;

import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

/**
 * 待上传文件信息
 */
public class FileUploadBean implements Serializable {

    /**
     * Fixed so upload records written earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A String state, separate from FileInfoBean's int upload_state; setting one does not update
     * the other.
     */
    private String uploadstate;
    private String contentType;
    private String source;
    private String file_id;
    private String uploadParam;
    private String url;
    private String file_path;
    private String imageUrl;
    /**
     * size and fileDate are longs that default to 0 until set, so 0 means not filled in.
     */
    private long size;
    private String thumbnail;
    private String fileName;
    private long fileDate;
    private String file_extension;
    private String isencrypt;
    /**
     * FileInfoBean is Serializable, so it is written out together with this bean.
     */
    private FileInfoBean fileInfoBean;
    /**
     * An int with no range check here; it starts at 0 and holds whatever the caller sets.
     */
    private int progress;
    private String response;
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null here.
     */
    private transient HttpHandler<String> httpHandler;

    public String getUploadstate() {
        return uploadstate;
    }

    public void setUploadstate(String uploadstate) {
        this.uploadstate = uploadstate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getUploadParam() {
        return uploadParam;
    }

    public void setUploadParam(String uploadParam) {
        this.uploadParam = uploadParam;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileDate() {
        return fileDate;
    }

    public void setFileDate(long fileDate) {
        this.fileDate = fileDate;
    }

    public String getFile_extension() {
        return file_extension;
    }

    public void setFile_extension(String file_extension) {
        this.file_extension = file_extension;
    }

    public String getIsencrypt() {
        return isencrypt;
    }

    public void setIsencrypt(String isencrypt) {
        this.isencrypt = isencrypt;
    }

    public FileInfoBean getFileInfoBean() {
        return fileInfoBean;
    }

    /**
     * Stores the given reference, not a copy, so later changes to that FileInfoBean show through
     * this bean too.
     */
    public void setFileInfoBean(FileInfoBean fileInfoBean) {
        this.fileInfoBean = fileInfoBean;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public HttpHandler<String> getHttpHandler() {
        // Returns null on any copy restored by deserialization, even if the original upload was
        // still running.
        return httpHandler;
    }

    public void setHttpHandler(HttpHandler<String> httpHandler) {
        this.httpHandler = httpHandler;
    }
}
