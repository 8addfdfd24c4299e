/*
 * Holds a Cin message as a leading method or status byte plus ordered lists of headers and bodies,
 * and turns it into the wire bytes that CinMessageReader reads back. Headers come in through
 * addHeader, which also fills the From, To, Csequence and Event shortcuts. Readers then look
 * headers up by type, taking the first match, and bodies by index or by parsing them as nested
 * messages. toRequest and toResponse rebuild the message as the other subclass through copyTo, and
 * getKey pairs a response with its request.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A Cin message: one leading byte (the method of a request, or the status of a response), then its
 * headers, then its bodies, then the End tag.
 * <pre>
 * [method|status]
 * {[type][len:1][value]}*            headers, type != End, != Body
 * {[0xFF][len:2, little-endian][value]}*   bodies (CinHeaderType.Body)
 * [0x00]                             CinHeaderType.End
 * </pre>
 * A body's value is often a whole nested message (see CinHelper.parseMsgFromBody).
 */
public class CinMessage {
    /**
     * Protected so that CinResponse can read it as its status code; its sign decides request or
     * response.
     */
    protected byte method;
    private ArrayList<CinHeader> headers = new ArrayList<>();
    private ArrayList<CinBody> bodys = new ArrayList<>();

    /**
     * Each shortcut holds the first header of its type. addHeader sets it only while it is null
     * and removeHeaders clears it, so getHeader and the shortcut agree as long as headers go
     * through these methods.
     */
    public CinHeader From;
    public CinHeader To;
    public CinHeader Csequence;
    public CinHeader Event;

    /**
     * false skips CinAspect's validation of this message.
     */
    public boolean isCheck = true;

    public CinMessage(byte method) {
        this.method = method;
    }

    public byte getMethod() {
        return method;
    }

    public boolean isMethod(byte method) {
        return this.method == method;
    }

    public boolean isMessageType(CinMessageType type) {
        // The sign of the byte decides the type: 0..127 is a request, and a status such as 0x80,
        // read as -128, is a response.
        return type == (method >= 0 ? CinMessageType.CinRequest : CinMessageType.CinResponse);
    }

    // ---------------------------------------------------------------- headers

    public void addHeader(CinHeader header) {
        if (header == null) {
            return;
        }
        // A body passed in as a header goes to the body list, so toBytes writes it with the
        // two-byte length.
        if (header instanceof CinBody) {
            addBody((CinBody) header);
            return;
        }
        headers.add(header);
        switch (header.getType()) {
            case CinHeaderType.From:
                if (From == null) From = header;
                break;
            case CinHeaderType.To:
                if (To == null) To = header;
                break;
            case CinHeaderType.Csequence:
                if (Csequence == null) Csequence = header;
                break;
            case CinHeaderType.Event:
                if (Event == null) Event = header;
                break;
            default:
                break;
        }
    }

    public CinHeader getHeader(byte type) {
        for (CinHeader header : headers) {
            if (header.getType() == type) {
                return header;
            }
        }
        return null;
    }

    /**
     * This is the live list, so changing it directly bypasses the shortcut fields.
     */
    public ArrayList<CinHeader> getHeaders() {
        return headers;
    }

    public ArrayList<CinHeader> getHeaders(byte type) {
        ArrayList<CinHeader> result = new ArrayList<>();
        for (CinHeader header : headers) {
            if (header.getType() == type) {
                result.add(header);
            }
        }
        return result;
    }

    public boolean containsHeader(byte type) {
        return getHeader(type) != null;
    }

    public void removeHeaders(byte type) {
        // Walking backwards keeps removal by index from skipping the header that slides into the
        // removed slot.
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getType() == type) {
                headers.remove(i);
            }
        }
        // Every header of this type is gone now, so its shortcut is cleared too.
        switch (type) {
            case CinHeaderType.From:
                From = null;
                break;
            case CinHeaderType.To:
                To = null;
                break;
            case CinHeaderType.Csequence:
                Csequence = null;
                break;
            case CinHeaderType.Event:
                Event = null;
                break;
            default:
                break;
        }
    }

    /**
     * A header with a null value reads as 0, not as the default; only a missing header gives the
     * default.
     */
    public long getInt64Header(byte type, long defaultValue) {
        CinHeader header = getHeader(type);
        return header == null ? defaultValue : header.getInt64();
    }

    public long getLong(byte type) {
        return getInt64Header(type, 0);
    }

    public String getStringHeader(byte type, String defaultValue) {
        CinHeader header = getHeader(type);
        // A present header with a null value counts as missing here, unlike in getInt64Header.
        if (header == null || header.getValue() == null) {
            return defaultValue;
        }
        return header.getString();
    }

    public String getString(byte type) {
        return getStringHeader(type, null);
    }

    public String getHexStrHeader(byte type, String defaultValue) {
        CinHeader header = getHeader(type);
        if (header == null || header.getValue() == null) {
            return defaultValue;
        }
        return header.getHexString();
    }

    public byte[] getBytesHeader(byte type) {
        CinHeader header = getHeader(type);
        return header == null ? null : header.getValue();
    }

    // ---------------------------------------------------------------- bodies

    public void addBody(CinBody body) {
        if (body != null) {
            bodys.add(body);
        }
    }

    public void addBody(byte[] value) {
        bodys.add(new CinBody(value));
    }

    public void addBodys(List<CinBody> list) {
        if (list != null) {
            for (CinBody body : list) {
                addBody(body);
            }
        }
    }

    public void setBodys(List<CinBody> list) {
        // A fresh list replaces the old one, so a list returned earlier by getBodys no longer
        // follows this message. A null list leaves no bodies.
        bodys = new ArrayList<>();
        addBodys(list);
    }

    public ArrayList<CinBody> getBodys() {
        return bodys;
    }

    public CinBody getBody() {
        return getBody(0);
    }

    public CinBody getBody(int index) {
        return index >= 0 && index < bodys.size() ? bodys.get(index) : null;
    }

    public String getStringBody(String defaultValue) {
        return getStringBody(0, defaultValue);
    }

    public String getStringBody(int index, String defaultValue) {
        CinBody body = getBody(index);
        if (body == null || body.getValue() == null) {
            return defaultValue;
        }
        return body.getString();
    }

    /**
     * The first body that parses as a message carrying header {@code type}, or null.
     */
    public CinMessage findByHeader(byte type) {
        // Each call parses every body again until one matches; a body for which parseMsgFromBody
        // gives null is passed over.
        for (CinBody body : bodys) {
            CinMessage msg = CinHelper.parseMsgFromBody(body);
            if (msg != null && msg.containsHeader(type)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * The first body that parses as a message with method {@code method}, or null.
     */
    public CinMessage findByMethod(byte method) {
        for (CinBody body : bodys) {
            CinMessage msg = CinHelper.parseMsgFromBody(body);
            if (msg != null && msg.getMethod() == method) {
                return msg;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- whole message

    /**
     * Matches a request with its response: the response echoes the request's Csequence.
     */
    public String getKey() {
        // Csequence is read little-endian, so the bytes 05 01 give 5 + 1*256 = 261 and the key
        // "261". A message without Csequence gets an empty key.
        return Csequence == null ? "" : String.valueOf(Csequence.getInt64());
    }

    void copyTo(CinMessage target) {
        // The same header and body objects are added, not copies, so a value changed in one
        // message shows in the other. addHeader rebuilds the target's shortcuts.
        for (CinHeader header : headers) {
            target.addHeader(header);
        }
        target.addBodys(bodys);
        target.isCheck = isCheck;
    }

    public CinRequest toRequest() {
        // A message already of the wanted class is returned as it is; otherwise a new one keeps
        // the same leading byte, whatever its sign.
        if (this instanceof CinRequest) {
            return (CinRequest) this;
        }
        CinRequest request = new CinRequest(method);
        copyTo(request);
        return request;
    }

    public CinResponse toResponse() {
        if (this instanceof CinResponse) {
            return (CinResponse) this;
        }
        CinResponse response = new CinResponse(method);
        copyTo(response);
        return response;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(64);
        // ByteArrayOutputStream.write keeps the low 8 bits, so a negative status such as -128 goes
        // out as 0x80.
        out.write(method);
        for (CinHeader header : headers) {
            byte[] value = header.getValue();
            int len = value == null ? 0 : value.length;
            out.write(header.getType());
            // One length byte, which CinHeader.setValue keeps within 255. A null value is written
            // as length 0 with no value bytes.
            out.write(len);
            if (len > 0) {
                out.write(value, 0, len);
            }
        }
        // All bodies follow all headers, whatever order they were added in.
        for (CinBody body : bodys) {
            byte[] value = body.getValue();
            int len = value == null ? 0 : value.length;
            out.write(CinHeaderType.Body);
            // Two length bytes, low byte first: a 300-byte body gives 2C 01.
            out.write(len & 0xff);
            out.write((len >> 8) & 0xff);
            if (len > 0) {
                out.write(value, 0, len);
            }
        }
        // CinMessageReader.read waits for this End tag before it counts a message as complete.
        out.write(CinHeaderType.End);
        return out.toByteArray();
    }

    public ByteBuffer toByteBuffer() {
        return ByteBuffer.wrap(toBytes());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(128);
        // The leading byte prints signed, so an OK response shows Status: -128.
        b.append(isMessageType(CinMessageType.CinRequest) ? "Method: " : "Status: ").append(method).append("\r\n");
        for (CinHeader header : headers) {
            b.append(header.toString()).append("\r\n");
        }
        for (CinBody body : bodys) {
            b.append(body.toString()).append("\r\n");
        }
        return b.toString();
    }
}
