/*
 * Holds the metadata of one locally known file as plain mutable properties: ids, name, path and
 * extension, size and type, three time values, download, encryption and upload state, a thumbnail
 * path, and place fields. The only logic is in setPolicy, which maps a null argument to 0; every
 * other accessor just reads or writes its field. Default Java serialization is used, so the field
 * set defines its serialized form.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 本地文件信息（文件表 file_info 的一行）
 */
public class FileInfoBean implements Serializable {

    /**
     * Every id here is a plain String and no link between file_id, p_file_id, sys_id and yst_id is
     * checked in this class.
     */
    private String file_id;
    /** Preview policy the page gave for this file (what the viewer may do with it: save, share…). */
    private int policy;
    private String p_file_id;
    private String sys_id;
    private String yst_id;
    private String file_name;
    private String file_path;
    private String file_extension;
    /**
     * A long, so values above Integer.MAX_VALUE (2,147,483,647) fit without overflow.
     */
    private long file_size;
    private int file_type;
    /**
     * The three time fields are longs with no unit or clock fixed here, and each stays 0 until
     * set, so 0 marks a time never filled in.
     */
    private long create_time;
    private long modify_time;
    private long server_time;
    /**
     * An int rather than a boolean, defaulting to 0; which values count as downloaded is not
     * decided in this class.
     */
    private int is_Download;
    /**
     * A String, unlike the int flags around it, so checks on it compare text and null means never
     * set.
     */
    private String isencrypt;
    /**
     * Defaults to 0 when no version was set.
     */
    private int encrypt_version;
    private String meta;
    private String thumbnail_path;
    /**
     * An int state, separate from the String uploadstate in FileUploadBean; nothing here keeps the
     * two in step.
     */
    private int upload_state;
    private String upload_url;
    private String userInfo;
    private String source_type;
    private String location_name;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * Latitude and longitude are Strings, so they keep the received text without floating-point
     * rounding and must be parsed before any arithmetic.
     */
    private String latitude;
    private String longitude;

    /**
     * Accessor names keep the field underscores, so bean property names derived from them match
     * the field names, such as file_id.
     */
    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getP_file_id() {
        return p_file_id;
    }

    public void setP_file_id(String p_file_id) {
        this.p_file_id = p_file_id;
    }

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getYst_id() {
        return yst_id;
    }

    public void setYst_id(String yst_id) {
        this.yst_id = yst_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_extension() {
        return file_extension;
    }

    public void setFile_extension(String file_extension) {
        this.file_extension = file_extension;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getModify_time() {
        return modify_time;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public int getIs_Download() {
        return is_Download;
    }

    public void setIs_Download(int is_Download) {
        this.is_Download = is_Download;
    }

    public String getIsencrypt() {
        return isencrypt;
    }

    public void setIsencrypt(String isencrypt) {
        this.isencrypt = isencrypt;
    }

    public int getEncrypt_version() {
        return encrypt_version;
    }

    public void setEncrypt_version(int encrypt_version) {
        this.encrypt_version = encrypt_version;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public int getUpload_state() {
        return upload_state;
    }

    public void setUpload_state(int upload_state) {
        this.upload_state = upload_state;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    /**
     * Returns a primitive, so a stored 0 cannot be told apart from a null that setPolicy turned
     * into 0.
     */
    public int getPolicy() {
        return policy;
    }

    /** A null policy counts as 0. */
    public void setPolicy(Integer policy) {
        // Only the false branch unboxes, so a null Integer never reaches auto-unboxing and cannot
        // throw NullPointerException; setPolicy(null) then getPolicy() returns 0.
        this.policy = policy == null ? 0 : policy;
    }
}
