package com.meltara.zh.sdk.baselib.log.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Fields of one log record by field number, encoded in the protocol buffers wire format: a string
 * field as key (number << 3 | 2), varint length and UTF-8 bytes; an integer field as key
 * (number << 3 | 0) and varint. Unset and empty fields are left out, as proto3 does.
 */
class ProtoRecord {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Object[] fields;

    ProtoRecord(int fieldCount) {
        fields = new Object[fieldCount + 1];
    }

    void set(int number, Object value) {
        fields[number] = value;
    }


    ProtoRecord copy() {
        ProtoRecord r = new ProtoRecord(fields.length - 1);
        System.arraycopy(fields, 0, r.fields, 0, fields.length);
        return r;
    }

    byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(256);
        for (int number = 1; number < fields.length; number++) {
            Object value = fields[number];
            if (value instanceof String) {
                byte[] bytes = ((String) value).getBytes(UTF8);
                if (bytes.length == 0) {
                    continue;
                }
                writeVarint(out, (number << 3) | 2);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
            } else if (value instanceof Long) {
                long v = (Long) value;
                if (v == 0) {
                    continue;
                }
                writeVarint(out, (number << 3));
                writeVarint(out, v);
            }
        }
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
