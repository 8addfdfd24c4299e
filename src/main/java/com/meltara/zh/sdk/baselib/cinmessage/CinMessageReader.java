package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * Reads one Cin message from bytes (the inverse of CinMessage.toBytes). A leading byte with the
 * high bit set gives a CinResponse, otherwise a CinRequest.
 */
public class CinMessageReader {

    /**
     * @return the message at the start of {@code data}, as far as its bytes read (a body that holds
     * text gives a message too: AtTextDetail tells its text body from its id list by the method),
     * or null when there are no bytes
     */
    public static CinMessage parse(byte[] data) {
        if (data == null) {
            return null;
        }
        CinMessage[] out = new CinMessage[1];
        read(data, 0, data.length, out);
        return out[0];
    }

    /**
     * Reads one message from data[offset, offset + length).
     *
     * @return the number of bytes it takes, or -1 when the bytes end before its End tag (out then
     * holds what was read)
     */
    static int read(byte[] data, int offset, int length, CinMessage[] out) {
        int end = offset + length;
        int pos = offset;
        if (pos >= end) {
            return -1;
        }
        byte method = data[pos++];
        CinMessage msg = method >= 0 ? new CinRequest(method) : new CinResponse(method);
        out[0] = msg;
        while (true) {
            if (pos >= end) {
                return -1;
            }
            byte type = data[pos++];
            if (type == CinHeaderType.End) {
                break;
            }
            int len;
            if (type == CinHeaderType.Body) {
                if (pos + 2 > end) {
                    return -1;
                }
                len = (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
                pos += 2;
            } else {
                if (pos + 1 > end) {
                    return -1;
                }
                len = data[pos] & 0xff;
                pos += 1;
            }
            if (pos + len > end) {
                return -1;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, pos, value, 0, len);
            pos += len;
            if (type == CinHeaderType.Body) {
                msg.addBody(new CinBody(value));
            } else {
                msg.addHeader(new CinHeader(type, value));
            }
        }
        out[0] = msg;
        return pos - offset;
    }
}
