/*
 * Carries six feature switches and stores each as one record byte, 1 for true and 0 for false,
 * which readFrom maps back from the same keys; ZHConfig nests an instance under its key 5.
 */
package com.meltara.zh.sdk.frame;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import java.io.Serializable;

/**
 * 功能配置
 */
public class FunctionConfig implements Record.Recordable, Serializable {

    /**
     * 是否静音通知
     */
    public boolean isNotifyMute = false;

    /**
     * 是否需要同步已读
     */
    public boolean isSyncRead = false;

    public boolean isCmbMobile = false;
    /**
     * 是否收藏同步
     */
    public boolean isFavoriteSync = false;

    /**
     * 是否开启Huffman压缩
     */
    public boolean huffmanCompress = false;

    /**
     * 创建/加入群组时，是否发送通知
     */
    public boolean isCreateGroupNotify = false;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putByte(0, (byte) (this.isNotifyMute ? 1 : 0));
        writer.putByte(1, (byte) (this.isSyncRead ? 1 : 0));
        writer.putByte(2, (byte) (this.isCmbMobile ? 1 : 0));
        writer.putByte(3, (byte) (this.isFavoriteSync ? 1 : 0));
        // Keys follow this write order rather than field order: isCreateGroupNotify takes key 4
        // and huffmanCompress key 5, and readFrom keeps the same pairing.
        writer.putByte(4, (byte) (this.isCreateGroupNotify ? 1 : 0));
        writer.putByte(5, (byte) (this.huffmanCompress ? 1 : 0));
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // Only a stored 1 reads as true; a 0, the 0 passed as second argument, or any other byte
        // reads as false.
        this.isNotifyMute = reader.getByte(0, (byte) 0) == 1;
        this.isSyncRead = reader.getByte(1, (byte) 0) == 1;
        this.isCmbMobile = reader.getByte(2, (byte) 0) == 1;
        this.isFavoriteSync = reader.getByte(3, (byte) 0) == 1;
        this.isCreateGroupNotify = reader.getByte(4, (byte) 0) == 1;
        this.huffmanCompress = reader.getByte(5, (byte) 0) == 1;
        return false;
    }
}
