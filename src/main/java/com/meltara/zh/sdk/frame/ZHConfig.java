/*
 * Aggregates the whole SDK configuration, channel, environment, nested notification, push, emotion
 * and function configs, storage root and a log flag, and saves it as one record with the nested
 * configs as sub-records. readFrom rebuilds it from those same keys, creating a nested object only
 * when its sub-record exists and none is set yet. locProvider is transient and left out of
 * writeTo, so neither Java serialization nor the record carries it. SystemConfig.init reads
 * channel, environment, isLogged and storageRootPath from it.
 */
package com.meltara.zh.sdk.frame;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import java.io.Serializable;

/**
 * 框架全局配置
 */
public class ZHConfig implements Record.Recordable, Serializable {

    /**
     * 渠道号
     */
    public String channel;

    /**
     * 环境号
     */
    public ZHEnvironment environment = ZHEnvironment.ST;

    /**
     * 通知设置
     */
    public NotificationConfig notifyConfig;

    /**
     * 推送设置
     */
    public PushConfig pushConfig;

    /**
     * 位置服务
     */
    public transient Class<? extends LocationProvider> locProvider;

    /**
     * 表情设置
     */
    public EmotionConfig emotionConfig;

    /**
     * 功能配置
     */
    public FunctionConfig functionProfile = new FunctionConfig();

    /**
     * SDK本地存储路径，根目录名
     */
    public String storageRootPath;

    public boolean isLogged = false;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, this.channel);
        // A null environment is written as ST's value, matching the field's initial value.
        writer.putByte(1, this.environment == null ? ZHEnvironment.ST.value() : this.environment.value());
        writer.putRecord(2, this.notifyConfig);
        writer.putRecord(3, this.pushConfig);
        writer.putRecord(4, this.emotionConfig);
        writer.putRecord(5, this.functionProfile);
        writer.putStr(6, this.storageRootPath);
        writer.putByte(7, (byte) (this.isLogged ? 1 : 0));
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        this.channel = reader.getStr(0);
        this.environment = ZHEnvironment.typeOfValue(reader.getByte(1, (byte) 0));
        Record.RecordReader notifyRec = reader.getRecord(2);
        // An absent sub-record leaves the current field untouched, null included; an existing
        // object is reused and overwritten in place.
        if (notifyRec != null) {
            if (this.notifyConfig == null) {
                this.notifyConfig = new NotificationConfig();
            }
            this.notifyConfig.readFrom(notifyRec);
        }
        Record.RecordReader pushRec = reader.getRecord(3);
        if (pushRec != null) {
            if (this.pushConfig == null) {
                this.pushConfig = new PushConfig();
            }
            this.pushConfig.readFrom(pushRec);
        }
        Record.RecordReader emotionRec = reader.getRecord(4);
        if (emotionRec != null) {
            if (this.emotionConfig == null) {
                this.emotionConfig = new EmotionConfig();
            }
            this.emotionConfig.readFrom(emotionRec);
        }
        Record.RecordReader funcRec = reader.getRecord(5);
        if (funcRec != null) {
            // This relies on functionProfile being non-null, as its initializer makes it on a new
            // object.
            this.functionProfile.readFrom(funcRec);
        }
        this.storageRootPath = reader.getStr(6);
        this.isLogged = reader.getByte(7, (byte) 0) == 1;
        return false;
    }
}
