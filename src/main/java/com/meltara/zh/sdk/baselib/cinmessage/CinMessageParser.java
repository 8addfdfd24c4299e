package com.meltara.zh.sdk.baselib.cinmessage;

import java.util.LinkedList;

/**
 * Splits a byte stream into Cin messages. A message cut across reads is kept until the rest
 * arrives, so one parser serves one connection.
 */
public class CinMessageParser {
    private byte[] pending = new byte[0];

    /**
     * Appends data[0, length) to what is left of earlier reads and returns every message now
     * complete, in order (empty when none is).
     */
    public synchronized LinkedList<CinMessage> parse(byte[] data, int length) {
        LinkedList<CinMessage> messages = new LinkedList<>();
        if (data == null || length <= 0) {
            return messages;
        }
        byte[] buffer = new byte[pending.length + length];
        System.arraycopy(pending, 0, buffer, 0, pending.length);
        System.arraycopy(data, 0, buffer, pending.length, length);

        int pos = 0;
        CinMessage[] out = new CinMessage[1];
        while (pos < buffer.length) {
            int used = CinMessageReader.read(buffer, pos, buffer.length - pos, out);
            if (used <= 0) {
                break;
            }
            messages.add(out[0]);
            pos += used;
        }
        pending = new byte[buffer.length - pos];
        System.arraycopy(buffer, pos, pending, 0, pending.length);
        return messages;
    }
}
