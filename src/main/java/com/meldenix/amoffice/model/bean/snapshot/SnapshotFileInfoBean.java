/*
 * Describes one cloud snapshot file: its identifiers, full and thumbnail URLs, extension, size,
 * user info, three timestamps and a location given as latitude, longitude and address, all kept as
 * strings. The only non-string field is downloadState, a local marker for whether the file is on
 * the device, meant to hold one of the three STATE_ constants. No field is parsed, checked or
 * derived from another, so turning size, times or coordinates into numbers is up to the caller.
 * Serializable lets a whole list of these beans be passed through Java serialization.
 */
package com.meldenix.amoffice.model.bean.snapshot;

import java.io.Serializable;

/**
 * 云端随手拍文件信息（cloudFiles/selfList 的一项）
 */
public class SnapshotFileInfoBean implements Serializable {

    /**
     * Fixed so serialized beans are matched by this value rather than by a computed one.
     */
    private static final long serialVersionUID = 1L;

    /** 未下载到本地 */
    public static final int STATE_UNDOWNLOAD = 0;
    /** 下载中 */
    public static final int STATE_DOWNLOADING = 1;
    /** 已下载到本地 */
    public static final int STATE_DOWNLOADED = 2;

    private String id;
    private String ystId;
    private String sysId;
    private String url;
    private String thumbnailUrl;
    private String fileExtension;
    /**
     * Kept as text, so comparing or adding sizes needs parsing by the caller, and a null or
     * unparsable value is not caught here.
     */
    private String fileSize;
    private String userInfo;
    /**
     * Create, modify and server times are all strings; this class does not compare or format them.
     */
    private String createTime;
    private String modifyTime;
    private String serverTime;
    /**
     * Latitude and longitude are strings as well and stay null until set.
     */
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Defaults to 0, which equals STATE_UNDOWNLOAD, so a new or freshly parsed bean counts as not
     * downloaded until set.
     */
    private int downloadState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYstId() {
        return ystId;
    }

    public void setYstId(String ystId) {
        this.ystId = ystId;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Accepts any int; nothing limits it to the three STATE_ constants.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
