/*
 * Holds one chat message (id, direction, target and sender, time, status, server and local
 * sequence, payload and notify flags) and moves it through two separate encodings: the Record
 * field layout through writeTo and readFrom, and the Android Parcel through writeToParcel,
 * readFromParcel and CREATOR. The record layout depends on ImClient's isCmbMobile profile flag.
 * That flag must match between writing and reading, since fields 8 to 10 change meaning between
 * the two layouts. The parcel form also carries isVerify, which the record form does not, and
 * deepClone makes a copy by a parcel round trip.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.utils.AttachNames;

public class ZHMessage implements Record.Recordable, IMessage {
    /**
     * Builds an empty message, then fills it in the same order writeToParcel writes.
     */
    public static final Parcelable.Creator<ZHMessage> CREATOR = new Parcelable.Creator<ZHMessage>() {
        @Override
        public ZHMessage createFromParcel(Parcel source) {
            ZHMessage message = new ZHMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public ZHMessage[] newArray(int size) {
            return new ZHMessage[size];
        }
    };

    /**
     * 1 * 1024 * 8 = 8192 bytes.
     */
    public static final int DEFAULT_PACKAGE_SIZE = 1 * 1024 * 8;//最大包8k
    /**
     * 100 * 1024 * 9 = 921600 bytes.
     */
    public static final int COMPRESSION_IMAGE_SIZE = 100 * 1024 * 9; //最大压缩图片大小900k
    /**
     * Multiplier from server sequence to local sequence used by setSequence; for example, sequence
     * 7 gives local sequence 700.
     */
    public static final int SEQUENCE_PROPORTION = 100;

    private String id;
    private MsgDirection direction;
    private long targetId;
    private long senderId;
    private long time;
    private MsgStatus status;
    private long sequence;
    private long localSequence;
    Payload payload;
    private boolean isAppNotify = false; //默认
    /**
     * Defaults to true; under isCmbMobile, readFrom also keeps it true when field 9 is absent or
     * empty.
     */
    private boolean isSystemNotify = true;//默认
    //需要被序列化的参数不能随意在readFrom和writeTo上乱写
    private boolean isVerify = false;

    public ZHMessage() {
    }

    public ZHMessage(String messageId) {
        this.id = messageId;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, id);
        // A null direction is stored as SEND, the same default readFrom uses for a missing field
        // 1, so null reads back as SEND; a null status is likewise stored as NEW.
        writer.putByte(1, direction == null ? MsgDirection.SEND.getValue() : direction.getValue());
        writer.putLong(2, targetId);
        writer.putLong(3, senderId);
        writer.putLong(4, time);
        writer.putByte(5, status == null ? MsgStatus.NEW.getValue() : status.getValue());
        writer.putLong(6, sequence);
        writer.putLong(7, localSequence);
        // On the cmb mobile profile the flags go in fields 8 and 9 as "01" or "00" and the payload
        // in field 10, as readFrom reads them there.
        boolean cmb = ImClient.getConfig().functionProfile.isCmbMobile;
        if (payload != null) {
            // The payload's type int is written first so readFrom can ask MessageParser for the
            // matching Payload subclass before reading the nested record.
            Record.DataWriter dataWriter = writer.putData(cmb ? 10 : 8);
            dataWriter.writeInt(payload.getType());
            dataWriter.writeRecord(payload);
        }
        if (cmb) {
            writer.putStr(8, isAppNotify ? "01" : "00");
            writer.putStr(9, isSystemNotify ? "01" : "00");
        } else {
            // Without isCmbMobile, the flags are stored as bytes 1 or 0 in fields 9 and 10, after
            // the payload in field 8.
            writer.putByte(9, isAppNotify ? (byte) 1 : (byte) 0);
            writer.putByte(10, isSystemNotify ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        id = reader.getStr(0);
        direction = MsgDirection.typeOfValue(reader.getByte(1, MsgDirection.SEND.getValue()));
        targetId = reader.getLong(2, 0L);
        senderId = reader.getLong(3, 0L);
        time = reader.getLong(4, 0L);
        status = MsgStatus.typeOfValue(reader.getByte(5, MsgStatus.NEW.getValue()));
        sequence = reader.getLong(6, 0);
        localSequence = reader.getLong(7, 0);
        if (ImClient.getConfig().functionProfile.isCmbMobile) {
            isAppNotify = "01".equals(reader.getStr(8));
            String tmp = reader.getStr(9);
            // An absent or empty field 9 counts as true, so system notification stays on; "00" or
            // any other value besides "01" gives false.
            isSystemNotify = TextUtils.isEmpty(tmp) || "01".equals(tmp);
            Record.DataReader payloadBytes = reader.getData(10);
            if (payloadBytes != null) {
                payload = MessageParser.getPayloadInstance(payloadBytes.readInt());
                payload.readFrom(payloadBytes.readRecord());
            }
        } else {
            Record.DataReader payloadBytes = reader.getData(8);
            if (payloadBytes != null) {
                payload = MessageParser.getPayloadInstance(payloadBytes.readInt());
                payload.readFrom(payloadBytes.readRecord());
            }
            // Here a missing flag byte defaults to 0, so both flags read as false, unlike the
            // isCmbMobile branch, where a missing field 9 means true.
            isAppNotify = reader.getByte(9, (byte) 0) == 1 ? true : false;
            isSystemNotify = reader.getByte(10, (byte) 0) == 1 ? true : false;
        }
        return false;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    @Override
    public MsgDirection getDirection() {
        return direction;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    /**
     * Target and sender types are not stored; AttachNames derives them from the ids on each call.
     */
    @Override
    public MsgActorType getTargetType() {
        return AttachNames.getActorType(targetId);
    }

    @Override
    public long getSenderId() {
        return senderId;
    }

    @Override
    public MsgActorType getSenderType() {
        return AttachNames.getActorType(senderId);
    }

    @Override
    public long getTime() {
        return this.time;
    }

    @Override
    public boolean isAppNotify() {
        return isAppNotify;
    }

    @Override
    public boolean isSystemNotify() {
        return isSystemNotify;
    }

    @Override
    public IMsgPayload getPayload() {
        return payload;
    }

    @Override
    public MsgStatus getStatus() {
        return status;
    }

    public void setStatus(MsgStatus status) {
        this.status = status;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
        // Ties the local sequence to the server sequence: setting 5 makes localSequence 500, until
        // setLocalSequence overrides it.
        this.localSequence = this.sequence * SEQUENCE_PROPORTION;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setDirection(MsgDirection direction) {
        this.direction = direction;
    }

    public void setAppNotify(boolean appNotify) {
        isAppNotify = appNotify;
    }

    public void setSystemNotify(boolean systemNotify) {
        isSystemNotify = systemNotify;
    }

    public long getLocalSequence() {
        return localSequence;
    }

    public void setLocalSequence(long localSequence) {
        this.localSequence = localSequence;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.direction == null ? MsgDirection.SEND.getValue() : this.direction.getValue());
        dest.writeLong(this.targetId);
        dest.writeLong(this.senderId);
        dest.writeLong(this.time);
        dest.writeParcelable(this.payload, flags);
        dest.writeInt(this.status == null ? MsgStatus.NEW.getValue() : this.status.getValue());
        dest.writeLong(this.sequence);
        dest.writeLong(this.localSequence);
        dest.writeByte(isAppNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(isSystemNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(isVerify ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.direction = MsgDirection.typeOfValue(source.readInt());
        this.targetId = source.readLong();
        this.senderId = source.readLong();
        this.time = source.readLong();

        // The payload is read with IMsgPayload's class loader, so Payload subclasses visible to
        // that loader can be rebuilt.
        Class loader = IMsgPayload.class;
        ClassLoader classLoader = loader.getClassLoader();
        this.payload = (Payload) source.readParcelable(classLoader);
        this.status = MsgStatus.typeOfValue(source.readInt());
        this.sequence = source.readLong();
        this.localSequence = source.readLong();
        this.isAppNotify = source.readByte() == 1;
        this.isSystemNotify = source.readByte() == 1;
        this.isVerify = source.readByte() == 1;
    }

    @Override
    public IMessage deepClone() {
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(this, 0);
            // The position has to be rewound before reading what was just written.
            p.setDataPosition(0);
            return (IMessage) p.readParcelable(IMessage.class.getClassLoader());
        } finally {
            p.recycle();
        }
    }

    @Override
    public String toString() {
        return "message_" + this.id;
    }
}
