// Stand-in for com.zebra.rfid.api3.RFIDReader (Zebra RFID API3): one RFID reader (a device). It keeps
// the configuration it is given; connecting fails, since no reader is attached here, and no tags or
// events arrive.
package com.zebra.rfid.api3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RFIDReader {
    public class EventsClass {
        private final List<RfidEventsListener> listeners = new CopyOnWriteArrayList<>();
        private boolean batchMode, readerDisconnect, inventoryStart, inventoryStop, tagRead, handheld, battery, power, operationEndSummary;

        public void addEventsListener(RfidEventsListener l) throws InvalidUsageException, OperationFailureException { listeners.add(l); }
        public void removeEventsListener(RfidEventsListener l) throws InvalidUsageException, OperationFailureException { listeners.remove(l); }
        public void setBatchModeEvent(boolean on) { batchMode = on; }
        public void setReaderDisconnectEvent(boolean on) { readerDisconnect = on; }
        public void setInventoryStartEvent(boolean on) { inventoryStart = on; }
        public void setInventoryStopEvent(boolean on) { inventoryStop = on; }
        public void setTagReadEvent(boolean on) { tagRead = on; }
        public void setHandheldEvent(boolean on) { handheld = on; }
        public void setBatteryEvent(boolean on) { battery = on; }
        public void setPowerEvent(boolean on) { power = on; }
        public void setOperationEndSummaryEvent(boolean on) { operationEndSummary = on; }
    }

    public class ConfigClass {
        public final Antennas Antennas = new Antennas();
        private final StartTrigger startTrigger = new StartTrigger();
        private final StopTrigger stopTrigger = new StopTrigger();
        private ENUM_TRIGGER_MODE triggerMode = ENUM_TRIGGER_MODE.RFID_MODE;

        public StartTrigger getStartTrigger() throws InvalidUsageException, OperationFailureException { return startTrigger; }
        public StopTrigger getStopTrigger() throws InvalidUsageException, OperationFailureException { return stopTrigger; }

        /**
         * The persist flag is ignored here, while in the Zebra API it asks the reader to keep the
         * trigger mode.
         */
        public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean persist) throws InvalidUsageException, OperationFailureException {
            checkConnected();
            triggerMode = mode;
        }

        public void getDeviceStatus(boolean battery, boolean power, boolean temperature) throws InvalidUsageException, OperationFailureException {
            checkConnected();
        }
    }

    public class InventoryClass {
        public void perform() throws InvalidUsageException, OperationFailureException { checkConnected(); }
        public void stop() throws InvalidUsageException, OperationFailureException { checkConnected(); }
    }

    public class TagAccessClass {
        public void readEvent(TagAccess.ReadAccessParams params, Object accessFilter, Object antennaInfo)
                throws InvalidUsageException, OperationFailureException {
            checkConnected();
        }
    }

    public class ActionsClass {
        public final InventoryClass Inventory = new InventoryClass();
        public final TagAccessClass TagAccess = new TagAccessClass();

        public TagData[] getReadTags(int max) {
            return null;
        }
    }

    public class ReaderCapabilitiesClass {
        /**
         * The table is always empty here, while the Zebra API gives the transmit power levels the
         * reader supports, so no power index can be picked from it.
         */
        public int[] getTransmitPowerLevelValues() {
            return new int[0];
        }
    }

    public final EventsClass Events = new EventsClass();
    public final ConfigClass Config = new ConfigClass();
    public final ActionsClass Actions = new ActionsClass();
    public final ReaderCapabilitiesClass ReaderCapabilities = new ReaderCapabilitiesClass();

    private final String hostName;
    private boolean connected;

    RFIDReader(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() { return hostName; }
    public boolean isConnected() { return connected; }

    public void connect() throws InvalidUsageException, OperationFailureException {
        throw new OperationFailureException("RFID reader " + hostName + " is not attached");
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        connected = false;
    }

    public void PostConnectReaderUpdate() throws InvalidUsageException, OperationFailureException {
        checkConnected();
    }

    private void checkConnected() throws OperationFailureException {
        if (!connected) throw new OperationFailureException("RFID reader is not connected");
    }
}
