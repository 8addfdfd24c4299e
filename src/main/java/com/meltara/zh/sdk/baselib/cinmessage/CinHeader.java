package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * One typed field of a Cin message: a one-byte type tag and its value. On the wire a header is
 * [type][one-byte length][value], so a header value holds at most 0xff (255) bytes; integers are
 * stored little-endian in their minimal length (CinHelper.long2Bytes).
 */
public class CinHeader {
    private byte type;
    protected byte[] value;

    public CinHeader(byte type) {
        this.type = type;
    }

    public CinHeader(byte type, byte[] value) {
        this.type = type;
        setValue(value);
    }

    public CinHeader(byte type, long value) {
        this.type = type;
        setValue(CinHelper.long2Bytes(value));
    }

    public CinHeader(byte type, String value) {
        this.type = type;
        setValue(value == null ? null : toUtf8(value));
    }

    private static byte[] toUtf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /**
     * Values over 0xff (255) bytes do not fit the one-byte length and are stored as null.
     */
    public void setValue(byte[] value) {
        if (value == null || value.length > 0xff) {
            this.value = null;
        } else {
            this.value = value;
        }
    }

    public byte getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    public int getValueLength() {
        return value == null ? 0 : value.length;
    }

    /**
     * The value read as a little-endian integer of up to 8 bytes; 0 when empty.
     */
    public long getInt64() {
        long result = 0;
        if (value != null) {
            int n = Math.min(value.length, 8);
            for (int i = 0; i < n; i++) {
                result |= ((long) (value[i] & 0xff)) << (i * 8);
            }
        }
        return result;
    }

    public String getString() {
        return value == null ? null : CinHelper.bytes2String(value);
    }

    public String getHexString() {
        return value == null ? null : CinHelper.bytes2Hex(value);
    }

    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * @param readable true prints the value as text and as an integer where it fits in 8 bytes,
     *                 false prints it as hex
     */
    public String toString(boolean readable) {
        StringBuilder b = new StringBuilder();
        b.append(type & 0xff).append(": ");
        if (value == null) {
            b.append("null");
        } else if (!readable) {
            b.append(CinHelper.bytes2Hex(value));
        } else {
            b.append(getString());
            if (value.length <= 8) {
                b.append(" (").append(getInt64()).append(")");
            }
        }
        return b.toString();
    }
}
