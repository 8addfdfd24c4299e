// Stand-in for com.zebra.rfid.api3.Readers (Zebra RFID API3): finds the RFID readers on a transport.
// No Zebra reader service or sled is on this device, so the list of readers is empty.
package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;

public class Readers {
    public interface RFIDReaderEventHandler {
        void RFIDReaderAppeared(ReaderDevice device);

        void RFIDReaderDisappeared(ReaderDevice device);
    }

    private final ENUM_TRANSPORT transport;
    private RFIDReaderEventHandler handler;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.transport = transport;
    }

    public void attach(RFIDReaderEventHandler handler) {
        this.handler = handler;
    }

    public void deattach(RFIDReaderEventHandler handler) {
        if (this.handler == handler) this.handler = null;
    }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        return new ArrayList<>();
    }

    public void Dispose() {
        handler = null;
    }
}
