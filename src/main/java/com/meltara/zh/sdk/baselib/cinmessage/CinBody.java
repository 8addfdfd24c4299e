/*
 * Header of type Body whose payload is capped at 0xffff (65535) bytes. Its string forms collapse
 * to a placeholder once the payload exceeds 0xff (255) bytes.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

public class CinBody extends CinHeader {

    public CinBody() {
        super(CinHeaderType.Body);
    }

    public CinBody(byte[] value) {
        super(CinHeaderType.Body, value);
    }

    public CinBody(String value) {
        super(CinHeaderType.Body, value);
    }

    @Override
    public void setValue(byte[] value) {
        // Null or oversized input clears the payload instead of throwing, so a 70000-byte array
        // leaves the value null.
        if (value == null) {
            this.value = null;
        } else if (value.length > 0xffff) {
            this.value = null;
        } else {
            this.value = value;
        }
    }

    @Override
    public String toString() {
        // Payloads of 256 bytes or more print the placeholder; 255 bytes or fewer use the parent's
        // format.
        if (this.getValueLength() > 0xff) {
            return "Body: TOOOOOOOOOOOOLOOOOOOONG";
        } else {
            return super.toString();
        }
    }

    public String toHexString() {
        if (this.getValueLength() > 0xff) {
            return "Body: TOOOOOOOOOOOOLOOOOOOONG";
        } else {
            return super.toString(false);
        }
    }
}
