package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * A message whose leading byte is a method (see CinMessageType).
 */
public class CinRequest extends CinMessage {

    public CinRequest(byte method) {
        super(method);
    }

    /**
     * The Event header (13), or -1 when the request has none.
     */
    public long getEvent() {
        return Event == null ? -1 : Event.getInt64();
    }

    public boolean isEvent(long event) {
        return Event != null && Event.getInt64() == event;
    }
}
