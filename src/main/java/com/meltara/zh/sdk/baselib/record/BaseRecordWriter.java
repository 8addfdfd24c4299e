/*
 * Builds a keyed record on a BaseDataWriter, matching the layout in the Javadoc: a 4-byte version
 * first, then one entry per put made of the key int, a length-prefixed value and a BREAK byte.
 * index maps each written key to the offset just after its key int. Putting an existing key again
 * deletes its old entry, shifts later offsets and appends the new entry at the end. putData leaves
 * a section open for the caller to fill; every later put and toBytes calls finishSub first, so
 * that section gets its length and BREAK before anything else is appended.
 */
package com.meltara.zh.sdk.baselib.record;

import android.util.SparseIntArray;

/**
 * 记录存储格式<br>
 * [*KV*][?];<br>
 * *KV* = [KEY][VALUE];<br>
 * KEY = [int];<br>
 * VALUE = [byte][(size)byteAry] # [varint][byte] | [varint][(size)byteAry];<br>
 * ? = [byte]
 */
class BaseRecordWriter implements Record.RecordWriter {

    /**
     * Entry terminator that BaseRecordReader checks after every payload.
     */
    static final byte BREAK = (byte) 0xFF;
    /**
     * Offset of this record's version int in the shared buffer, from which
     * BaseDataWriter.writeRecord measures the record's size.
     */
    final int start;
    final BaseDataWriter writer;
    private final SparseIntArray index;
    /**
     * Offset where an open putData payload begins, or -1 when none is open.
     */
    private int subStart = -1;

    BaseRecordWriter(BaseDataWriter writer) {
        this.writer = writer;
        index = new SparseIntArray();
        start = writer.limit;
        writer.writeInt(0);// add version code
    }

    @Override
    public void setVersion(int version) {
        // Overwrites the 4-byte version in place and restores limit, so it can be called at any
        // point before toBytes.
        int pos = writer.limit;
        writer.limit = start;
        writer.writeInt(version);
        writer.limit = pos;
    }

    void finishSub() {
        if (subStart != -1) {
            // Same back-patching as in BaseDataWriter: the 5-byte placeholder before subStart gets
            // the payload length, then BREAK closes the entry.
            int valSize = writer.limit - subStart;
            writer.limit = subStart - BaseDataWriter.FIXED_VAR_INT_SIZE;
            writer.writeVarInt(valSize, true);
            writer.limit += valSize;
            writer.writeByte(BREAK);
            subStart = -1;
        }
    }

    private void delete(int start, int count) {
        // The count is clamped to the bytes present after start, then the tail is shifted left
        // over the removed range.
        count = Math.min(count, writer.limit - start);
        writer.limit -= count;
        System.arraycopy(writer.buffer, start + count, writer.buffer, start, writer.limit - start);
    }

    private void writeKey(int key) {
        int off = index.get(key, -1);
        if (off > -1) {
            // remove old key-value pair
            int delSize = 0;
            // The shared read cursor is used here to measure how many bytes the stored length
            // varint takes.
            writer.pos = off;

            int keyValSize = 0;
            try {
                keyValSize = writer.readVarInt();
            } catch (MalformedRecordException e) {
                e.printStackTrace();
                throw new IllegalStateException("Bad on Key:" + key);
            }

            // An entry is key (4) + length varint + payload + BREAK (1), and FIXED_VAR_INT_SIZE
            // supplies the 4 + 1. Example: an int entry has the 1-byte varint 0x84 and 4 payload
            // bytes, so delSize = 1 + 5 + 4 = 10.
            if (keyValSize > 0) {
                // the value bytes are removed as well
                delSize = writer.pos - off + BaseDataWriter.FIXED_VAR_INT_SIZE + keyValSize;
            } else {
                // A null value stores length -1 and has no payload, so only key, varint and BREAK
                // are removed.
                delSize = writer.pos - off + BaseDataWriter.FIXED_VAR_INT_SIZE;
            }

            // off points just past the key int, so deletion starts 4 bytes earlier.
            delete(off - 4, delSize);

            // 更新索引
            for (int i = 0; i < index.size(); i++) {
                // Entries stored after the removed one move down by delSize. put on an existing
                // key only replaces its value, so iterating by position stays valid.
                int pos = index.valueAt(i);
                if (pos > off) {
                    index.put(index.keyAt(i), pos - delSize);
                }
            }
        }

        // write key
        writer.writeInt(key);
        // The recorded offset is right after the key, where the length varint begins.
        index.put(key, writer.limit);
    }

    @Override
    public void putByte(int key, byte val) {
        finishSub();
        writeKey(key);
        // 0x81 is the one-byte varint for 1, the payload length; 0x84 and 0x88 likewise encode 4
        // and 8.
        writer.writeByte((byte) 0x81);// byteFlag
        writer.writeByte(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putInt(int key, int val) {
        finishSub();
        writeKey(key);
        writer.writeByte((byte) 0x84);// intFlag
        writer.writeInt(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putLong(int key, long val) {
        finishSub();
        writeKey(key);
        writer.writeByte((byte) 0x88);// longFlag
        writer.writeLong(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putFloat(int key, float val) {
        finishSub();
        writeKey(key);
        // A float takes 4 bytes, so it shares the int length byte; the reader tells them apart
        // only by which getter is called.
        writer.writeByte((byte) 0x84);// intFlag
        writer.writeFloat(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putStr(int key, String val) {
        finishSub();
        writeKey(key);
        writer.writeStr(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putByteAry(int key, byte[] val) {
        finishSub();
        writeKey(key);
        writer.writeBytAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putIntAry(int key, int[] val) {
        finishSub();
        writeKey(key);
        writer.writeIntAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putLongAry(int key, long[] val) {
        finishSub();
        writeKey(key);
        writer.writeLongAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putFloatAry(int key, float[] val) {
        finishSub();
        writeKey(key);
        writer.writeFloatAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putStrAry(int key, String[] val) {
        finishSub();
        writeKey(key);
        writer.writeStrAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public Record.DataWriter putData(int key) {
        finishSub();
        writeKey(key);
        // Writes a placeholder length and leaves the entry open. The caller must finish appending
        // through the returned writer before the next put or toBytes runs finishSub.
        writer.writeVarInt(0, true);
        subStart = writer.limit;
        return writer;
    }

    @Override
    public void putRecord(int key, Record.Recordable val) {
        finishSub();
        writeKey(key);
        writer.writeRecord(val);
        writer.writeByte(BREAK);
    }

    @Override
    public void putRecordAry(int key, Record.Recordable[] val) {
        finishSub();
        writeKey(key);
        writer.writeRecordAry(val);
        writer.writeByte(BREAK);
    }

    @Override
    public byte[] toBytes() {
        // Closes any open putData section so its length and BREAK are in place before the bytes
        // are taken.
        finishSub();
        return writer.toBytes();
    }
}
