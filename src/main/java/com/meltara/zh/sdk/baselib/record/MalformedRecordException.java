package com.meltara.zh.sdk.baselib.record;

import java.util.Arrays;

/**
 * Thrown when record bytes do not follow the record format (bad header, or the data ends before
 * the field being read). The message carries the bytes that failed.
 */
public class MalformedRecordException extends Exception {
    private final byte[] data;

    public MalformedRecordException(String message, byte[] data) {
        super(message + (data == null ? " null" : " " + Arrays.toString(data)));
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
