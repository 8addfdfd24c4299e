/*
 * Decodes values from a slice of a byte array bounded by pos (next byte to read) and limit
 * (exclusive end), moving pos past each value it consumes. Fixed-width numbers are little-endian.
 * Lengths use a varint whose 7-bit groups run low first, and whose last byte is the only one with
 * its high bit set. Variable-size values are prefixed by that varint, and a negative length stands
 * for null. Nested records become BaseRecordReader views over a sub-range of the same array. Any
 * read that would pass limit throws MalformedRecordException.
 */
package com.meltara.zh.sdk.baselib.record;

import java.io.UnsupportedEncodingException;

class BaseDataReader implements Record.DataReader {

    /**
     * pos is the read cursor and limit the exclusive end of valid bytes; BaseDataWriter reuses
     * limit as its append position over the same buffer.
     */
    byte[] buffer;
    int limit;
    int pos;

    BaseDataReader(byte[] buffer, int pos, int limit) {
        this.buffer = buffer;
        this.pos = pos;
        this.limit = limit;
    }

    /**
     * Bytes below 0x80 add 7 bits and continue, and the first byte at or above 0x80 ends the
     * value. Example: bytes 0x2C, 0x82 give 44 | (2 << 7) = 300. The fifth group of a 5-byte
     * varint is shifted by 28, so bits past 32 drop off; 0x7F,0x7F,0x7F,0x7F,0x8F reads back as
     * -1.
     */
    int readVarInt() throws MalformedRecordException {
        int rst = 0;
        int bit = 0;

        while (pos < limit) {
            int unsign = buffer[pos++] & 0xFF;

            if (unsign < 0x80) {
                rst |= unsign << bit;
                bit += 7;
            } else {
                unsign &= 0x7F;
                rst |= unsign << bit;
                return rst;
            }
        }

        // Reaching limit before a terminating byte means the varint was cut short.
        throw new MalformedRecordException("end reach", buffer);
    }

    @Override
    public byte readByte() throws MalformedRecordException {
        if (pos >= limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        return buffer[pos++];
    }

    @Override
    public int readInt() throws MalformedRecordException {
        // Four bytes at pos..pos+3 are needed, so pos + 3 must be below limit.
        if (pos + 3 >= limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        int rst = 0;
        // Walks from the highest-addressed byte down to pos, shifting left after each, so the byte
        // at pos ends up lowest: bytes 01 02 00 00 give 0x201 = 513.
        for (int i = pos + 3; ; ) {
            rst |= buffer[i] & 0xFF;
            if (i == pos) {
                break;
            }
            rst <<= 8;
            --i;
        }

        pos += 4;
        return rst;
    }

    @Override
    public long readLong() throws MalformedRecordException {
        if (pos + 7 >= limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        long rst = 0L;
        for (int i = pos + 7; ; ) {
            rst |= buffer[i] & 0xFF;
            if (i == pos) {
                break;
            }
            rst <<= 8;
            --i;
        }

        pos += 8;
        return rst;
    }

    @Override
    public float readFloat() throws MalformedRecordException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public String readStr() throws MalformedRecordException {
        int size = readVarInt();
        if (size < 0) {
            return null;
        }

        // The whole payload is bounds-checked before decoding; the bytes are decoded as UTF-8,
        // with the platform charset as fallback.
        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        String rst;
        try {
            rst = new String(buffer, pos, size, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            rst = new String(buffer, pos, size);
        }
        pos += size;
        return rst;
    }

    @Override
    public byte[] readByteAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        byte[] rst = new byte[size];
        System.arraycopy(buffer, pos, rst, 0, size);
        pos += size;
        return rst;
    }

    @Override
    public int[] readIntAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        // size is a byte count, so the element count is size / 4; readInt re-checks bounds for
        // each element.
        int arSize = size >>> 2;
        int[] rst = new int[arSize];
        for (int i = 0; i < arSize; i++) {
            rst[i] = readInt();
        }
        return rst;
    }

    @Override
    public long[] readLongAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        int arSize = size >>> 3;
        long[] rst = new long[arSize];
        for (int i = 0; i < arSize; i++) {
            rst[i] = readLong();
        }
        return rst;
    }

    @Override
    public float[] readFloatAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        int arSize = size >>> 2;
        float[] rst = new float[arSize];
        for (int i = 0; i < arSize; i++) {
            rst[i] = readFloat();
        }
        return rst;
    }

    @Override
    public String[] readStrAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        // The outer size spans the count varint plus every string. It is only bounds-checked here,
        // and each string is then read with its own length prefix.
        int arSize = readVarInt();
        String[] rst = new String[arSize];
        for (int i = 0; i < arSize; i++) {
            rst[i] = readStr();
        }
        return rst;
    }

    @Override
    public Record.RecordReader readRecord() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        // Arguments are evaluated left to right, so the child reader starts at the old pos and
        // ends at pos + size, while this reader's pos skips the record in the same step.
        BaseRecordReader rst = new BaseRecordReader(buffer, pos,
                pos = pos + size);
        return rst;
    }

    @Override
    public Record.RecordReader[] readRecordAry() throws MalformedRecordException {
        int size = readVarInt();

        if (size < 0) {
            return null;
        }

        if (pos + size > limit) {
            throw new MalformedRecordException("end reach", buffer);
        }

        // As in readStrAry, the outer size is only checked, and each element carries its own
        // length.
        int arSize = readVarInt();
        Record.RecordReader[] rst = new Record.RecordReader[arSize];
        for (int i = 0; i < arSize; i++) {
            rst[i] = readRecord();
        }
        return rst;
    }

    @Override
    public boolean hasMore() {
        return pos < limit;
    }
}
