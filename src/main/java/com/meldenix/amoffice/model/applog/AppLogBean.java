/*
 * A Serializable record for one tracking log entry. It holds ids and type, start and end times
 * with a duration, user and device details, app version, network and GPS data, and a free-form
 * extension. Every member is a plain field with a getter and setter, except extInfo. That field is
 * typed Object, but its two setter overloads restrict what can be stored to a Map<String, String>,
 * a Gson JsonObject or null.
 */
package com.meldenix.amoffice.model.applog;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 埋点日志记录
 */
public class AppLogBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String relationId;
    private String startTime;
    private String endTime;
    /**
     * Stored separately from startTime and endTime; nothing here computes it from them.
     */
    private long durationTime;
    /**
     * 扩展字段：页面与事件日志传入 Map，接口日志传入 JsonObject，序列化时按实际类型输出
     */
    private Object extInfo;
    private String ystId;
    private String deviceId;
    private String platform;
    private String buildVer;
    private String pubVer;
    private String deviceModel;
    private String serverTime;
    /**
     * Kept apart from serverTime so the device clock and the server clock can both be recorded.
     */
    private String deviceTime;
    private String ip;
    private String networkType;
    private String networkName;
    private String gpsLng;
    private String gpsLat;
    private String inuseId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * Callers get an Object and must check whether it is a Map or a JsonObject before use.
     */
    public Object getExtInfo() {
        return extInfo;
    }

    /**
     * Because of this overload, a call with a bare null literal will not compile and needs a cast
     * to pick one setter.
     */
    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setExtInfo(JsonObject extInfo) {
        this.extInfo = extInfo;
    }

    public String getYstId() {
        return ystId;
    }

    public void setYstId(String ystId) {
        this.ystId = ystId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBuildVer() {
        return buildVer;
    }

    public void setBuildVer(String buildVer) {
        this.buildVer = buildVer;
    }

    public String getPubVer() {
        return pubVer;
    }

    public void setPubVer(String pubVer) {
        this.pubVer = pubVer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getInuseId() {
        return inuseId;
    }

    public void setInuseId(String inuseId) {
        this.inuseId = inuseId;
    }
}
