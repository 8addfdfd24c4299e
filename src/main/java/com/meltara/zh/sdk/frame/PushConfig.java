/*
 * Collects push settings: an on/off switch per push service, IDs, keys and a secret for some of
 * them, and a blockPublic long. writeTo stores them under keys 0 to 11, each switch as one byte of
 * 1 or 0, and readFrom reads the same keys back. Every switch is true on a new object.
 */
package com.meltara.zh.sdk.frame;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import java.io.Serializable;

/**
 * 推送配置
 */
public class PushConfig implements Record.Recordable, Serializable {

    /**
     * 小米推送配置
     */
    public boolean isXMPush = true;
    public String XMPushId;
    public String XMPushKey;

    /**
     * 华为推送配置
     */
    public boolean isHWPush = true;

    /**
     * Oppo推送配置
     */
    public boolean isOppoPush = true;

    /**
     * Vivo推送配置
     */
    public boolean isVivoPush = true;

    /**
     * 魅族推送配置
     */
    public boolean isMZPush = true;
    public String MZPushId;
    public String MZPushKey;

    /**
     * Oppo推送配置
     */
    public String OppoPushKey;
    public String OppoPushSecret;

    // 禁止公众号推送配置
    public long blockPublic;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putByte(0, (byte) (this.isXMPush ? 1 : 0));
        writer.putStr(1, this.XMPushId);
        writer.putStr(2, this.XMPushKey);
        writer.putByte(3, (byte) (this.isHWPush ? 1 : 0));
        writer.putByte(4, (byte) (this.isOppoPush ? 1 : 0));
        writer.putByte(5, (byte) (this.isVivoPush ? 1 : 0));
        writer.putByte(6, (byte) (this.isMZPush ? 1 : 0));
        writer.putStr(7, this.MZPushId);
        writer.putStr(8, this.MZPushKey);
        // The Oppo key and secret sit at keys 9 and 10, after the MZ fields, not next to
        // isOppoPush at key 4; readers must use these exact numbers.
        writer.putStr(9, this.OppoPushKey);
        writer.putStr(10, this.OppoPushSecret);
        writer.putLong(11, this.blockPublic);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // A record holding 0 for a switch, or falling back to the 0 passed in, yields false, since
        // only a stored 1 gives true, even though each switch field starts as true.
        this.isXMPush = reader.getByte(0, (byte) 0) == 1;
        this.XMPushId = reader.getStr(1);
        this.XMPushKey = reader.getStr(2);
        this.isHWPush = reader.getByte(3, (byte) 0) == 1;
        this.isOppoPush = reader.getByte(4, (byte) 0) == 1;
        this.isVivoPush = reader.getByte(5, (byte) 0) == 1;
        this.isMZPush = reader.getByte(6, (byte) 0) == 1;
        this.MZPushId = reader.getStr(7);
        this.MZPushKey = reader.getStr(8);
        this.OppoPushKey = reader.getStr(9);
        this.OppoPushSecret = reader.getStr(10);
        this.blockPublic = reader.getLong(11, 0L);
        return false;
    }
}
