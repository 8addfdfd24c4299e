package com.meltara.zh.sdk.baselib.log.model;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Fields of one log record by field number, encoded in the protocol buffers wire format by the
 * protobuf runtime. Unset and empty fields are left out, as proto3 does.
 */
class ProtoRecord {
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
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(256);
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            for (int number = 1; number < fields.length; number++) {
                Object value = fields[number];
                if (value instanceof String && !((String) value).isEmpty()) {
                    out.writeString(number, (String) value);
                } else if (value instanceof Long && (Long) value != 0) {
                    out.writeInt64(number, (Long) value);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
