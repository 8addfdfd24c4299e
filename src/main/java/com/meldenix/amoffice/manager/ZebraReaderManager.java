/*
 * Keeps a single instance that drives one Zebra RFID reader over the serial service transport.
 * connect searches for a reader in a background AsyncTask, connects, registers TagEventListener,
 * applies event and antenna settings and caches the triggers, then reports to ReaderCallback on
 * the UI thread. After that, handheld trigger status events pass through isTriggerCompatible and
 * setInventory to start or stop TID reads. Read events deliver each tag's ID and memory data to
 * the callback on the UI thread, and only when the stored context is an Activity. disconnect
 * clears all reader state, so the next connect builds a new Readers.
 */
package com.meldenix.amoffice.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.StartTrigger;
import com.zebra.rfid.api3.StopTrigger;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ZebraReaderManager {

    /**
     * Replaced on every connect; tag data and results go to whichever callback was passed last.
     */
    private ReaderCallback callback;
    /**
     * Non-null only while a connect attempt is running; a disappearing reader cancels it.
     */
    private AsyncTask<Void, Void, Boolean> connectTask;
    private Readers readers;
    private ReaderDevice readerDevice;
    private RFIDReader rfidReader;
    private ZebraReaderManager.TagEventListener tagListener;
    private Logger logger = Logger.getLogger(ZebraReaderManager.class);
    /**
     * Comes from the first getInstance call; contexts passed to later calls are ignored.
     */
    private final Context context;
    private static ZebraReaderManager instance;
    /**
     * True from a trigger-started inventory until its stop, so a release without a start does
     * nothing.
     */
    private boolean inventoryActive;
    /**
     * Read from the reader after configuration; isTriggerCompatible dereferences both, so trigger
     * events are handled only after configureReader has run.
     */
    private StartTrigger startTrigger;
    private StopTrigger stopTrigger;

    private ZebraReaderManager(Context context) {
        this.context = context;
    }

    public static ZebraReaderManager getInstance(Context context) {
        if(instance == null)
            instance = new ZebraReaderManager(context);

        return instance;
    }

    public void connect(ZebraReaderManager.ReaderCallback callback) {

        this.callback = callback;
        if (tagListener == null)
            tagListener = new ZebraReaderManager.TagEventListener();

        // A new Readers is created and the handler attached only when none is held. An existing
        // tagListener is reused.
        if (readers == null) {
            readers = new Readers(this.context, ENUM_TRANSPORT.SERVICE_SERIAL);
            readers.attach(readerEventHandler);
        }
        connectTask = new AsyncTask<Void, Void, Boolean>() {
            private Exception exception;

            protected Boolean doInBackground(Void... params) {
                try {
                    // When a reader is already held the search is skipped and finishConnect
                    // reports success again.
                    if (readers != null && rfidReader == null) {
                        if (readers.GetAvailableRFIDReaderList() != null) {
                            ArrayList<ReaderDevice> list = readers.GetAvailableRFIDReaderList();
                            // A lone reader is taken whatever its name. Otherwise the first reader
                            // whose name starts with the given prefix is taken, and readerDevice
                            // keeps its previous value if none matches.
                            if (list.size() == 1) {
                                readerDevice = list.get(0);
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    ReaderDevice device = list.get(i);
                                    if (device.getName().startsWith("RFD8500")) {
                                        readerDevice = device;
                                        break;
                                    }
                                }
                            }

                            if (readerDevice != null) {
                                rfidReader = readerDevice.getRFIDReader();
                                // If the task was cancelled before connecting, it cancels itself.
                                // AsyncTask then runs onCancelled instead of onPostExecute, so
                                // neither callback method fires.
                                if (!rfidReader.isConnected() && !isCancelled()) {
                                    rfidReader.connect();
                                } else if (!rfidReader.isConnected()) {
                                    cancel(true);
                                }

                                if (rfidReader.Events != null) {
                                    rfidReader.Events.addEventsListener(tagListener);
                                }

                                // Passing true makes configureReader call PostConnectReaderUpdate
                                // before applying the settings.
                                configureReader(true);
                            }
                        }
                    }
                } catch (Exception ie) {
                    logger.error(ie.getMessage());
                    exception = ie;
                }

                // Always returns true; finishConnect decides the outcome from whether an
                // exception was stored and a reader is held.
                return true;
            }

            protected void onPostExecute(Boolean result) {
                finishConnect(result);
            }

            // Only clears the task reference; rfidReader and readerDevice keep whatever the
            // background step set.
            protected void onCancelled() {
                super.onCancelled();
                connectTask = null;
            }

            // A stored exception or a missing reader counts as failure: the reader fields are
            // cleared before onConnectFailed, so a later connect searches again.
            protected void finishConnect(Boolean result) {
                super.onPostExecute(result);
                // No reader found counts as a failure as an exception does.
                if (exception != null || rfidReader == null) {
                    try {
                        rfidReader.disconnect();
                    } catch (Exception oe) {
                        logger.error(oe.getMessage());
                    }

                    rfidReader = null;
                    readerDevice = null;
                    callback.onConnectFailed();
                } else {
                    callback.onConnectSuccess();
                }

                connectTask = null;
            }
        }.execute();
    }

    /**
     * Triggers are read last, so the cached values reflect the reader's configuration after the
     * event and antenna settings.
     */
    private void configureReader(boolean setDefaultConfig) throws InvalidUsageException, OperationFailureException {
        if (setDefaultConfig)
            rfidReader.PostConnectReaderUpdate();

        configureEvents();

        startTrigger = rfidReader.Config.getStartTrigger();
        stopTrigger = rfidReader.Config.getStopTrigger();

    }

    /**
     * Any exception is logged and stops the remaining steps, leaving the settings partly applied.
     */
    private void configureEvents() {
        try {
            rfidReader.Events.setBatchModeEvent(true);
            rfidReader.Events.setReaderDisconnectEvent(true);
            rfidReader.Events.setInventoryStartEvent(true);
            rfidReader.Events.setInventoryStopEvent(true);
            rfidReader.Events.setTagReadEvent(true);
            rfidReader.Events.setHandheldEvent(true);
            rfidReader.Events.setBatteryEvent(true);
            rfidReader.Events.setPowerEvent(true);
            rfidReader.Events.setOperationEndSummaryEvent(true);
            Antennas.AntennaRfConfig rfConfig = rfidReader.Config.Antennas.getAntennaRfConfig(1);
            // Antenna 1 is set to the last entry of the reader's transmit power list and RF mode
            // table index 0.
            rfConfig.setTransmitPowerIndex(rfidReader.ReaderCapabilities.getTransmitPowerLevelValues().length - 1);
            rfConfig.setrfModeTableIndex(0L);
            rfidReader.Config.Antennas.setAntennaRfConfig(1, rfConfig);
            Antennas.SingulationControl s1_singulationControl = rfidReader.Config.Antennas.getSingulationControl(1);
            // Antenna 1 uses session S0 with inventory state A.
            s1_singulationControl.setSession(SESSION.SESSION_S0);
            s1_singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A);
            rfidReader.Config.Antennas.setSingulationControl(1, s1_singulationControl);
            rfidReader.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, false);
            rfidReader.Config.getDeviceStatus(true, false, false);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Does nothing unless a reader is held. If a step throws, the fields after it keep their
     * values.
     */
    public void disconnect() {

        try {
            if (rfidReader != null) {
                rfidReader.disconnect();
                readers.Dispose();
                readers = null;
                startTrigger = null;
                stopTrigger = null;
                readerDevice = null;
                rfidReader = null;
                tagListener = null;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }

    /**
     * Trigger types are compared by their string names. On press it is true when the start trigger
     * is immediate and the stop trigger is not handheld-with-timeout. On release it is true when
     * the start trigger is not handheld and the stop trigger is immediate. With both triggers
     * immediate, press and release both return true.
     */
    private Boolean isTriggerCompatible(Boolean TriggerPressed) {
        Boolean bStartWithImmediateTrigger = false;
        if (TriggerPressed && startTrigger.getTriggerType().toString().equalsIgnoreCase(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE.toString()) && !stopTrigger.getTriggerType().toString().equalsIgnoreCase(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT.toString())) {
            bStartWithImmediateTrigger = true;
        } else if (!TriggerPressed && !startTrigger.getTriggerType().toString().equalsIgnoreCase(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD.toString()) && stopTrigger.getTriggerType().toString().equalsIgnoreCase(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE.toString())) {
            bStartWithImmediateTrigger = true;
        }

        return bStartWithImmediateTrigger;
    }

    private void startInventoryTrigger() {
        inventoryActive = true;
        setInventory(inventoryActive);
    }

    private void stopInventoryTrigger() {
        if (inventoryActive) {
            inventoryActive = false;
            setInventory(inventoryActive);
        }
    }

    /**
     * Synchronized so start and stop requests run one at a time; does nothing unless the reader is
     * connected. Enabling starts a TID read instead of an inventory, and disabling stops the
     * inventory.
     */
    public synchronized void setInventory(boolean enabled) {
        if (rfidReader != null && rfidReader.isConnected()) {
            if (enabled) {
                startTagRead();
            } else {
                try {
                    rfidReader.Actions.Inventory.stop();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the TID bank starting at offset 0 with count 0; tags arrive later through
     * eventReadNotify.
     */
    public void startTagRead() {
        if (rfidReader != null && rfidReader.isConnected()) {
            TagAccess tagAccess = new TagAccess();
            TagAccess.ReadAccessParams readAccessParams = tagAccess.new ReadAccessParams();
            readAccessParams.setCount(0);
            readAccessParams.setOffset(0);
            readAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
            try {
                rfidReader.Actions.TagAccess.readEvent(readAccessParams, null, null);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }

    public class TagEventListener implements RfidEventsListener {
        @Override
        public void eventReadNotify(RfidReadEvents rfidReadEvents) {
            // Fetches up to 100 buffered tags at a time.
            TagData[] myTags = rfidReader.Actions.getReadTags(100);
            if (myTags != null) {
                for (int index = 0; index < myTags.length; ++index) {
                    // Only tags without location info whose access status is absent or successful
                    // are passed on.
                    if (!myTags[index].isContainsLocationInfo() && myTags[index] != null && (myTags[index].getOpStatus() == null || myTags[index].getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                        if (context != null && callback != null) {
                            if (context instanceof Activity) {
                                // The index is copied because a lambda can capture only
                                // effectively final variables.
                                int finalIndex = index;
                                ((Activity) context).runOnUiThread(() ->
                                        callback.onReceiveData(myTags[finalIndex].getTagID(), myTags[finalIndex].getMemoryBankData()));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {
            // Only handheld trigger events are handled; every other status event is ignored.
            if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                Boolean pressed = false;
                if (rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
                    pressed = true;
                }

                if (pressed && isTriggerCompatible(pressed)) {
                    startInventoryTrigger();
                } else if (!pressed && isTriggerCompatible(pressed))
                    stopInventoryTrigger();
            }

        }
    }

    /**
     * A new reader appearing does nothing; a disappearance cancels any connect in progress.
     */
    private Readers.RFIDReaderEventHandler readerEventHandler = new Readers.RFIDReaderEventHandler() {
        @Override
        public void RFIDReaderAppeared(ReaderDevice readerDevice) {

        }

        @Override
        public void RFIDReaderDisappeared(ReaderDevice readerDevice) {
            if(connectTask != null)
                connectTask.cancel(true);
        }
    };


    /**
     * onReceiveData is called on the UI thread with the tag ID and the memory bank data, which
     * holds the TID when the read comes from startTagRead.
     */
    public interface ReaderCallback {
        void onConnectSuccess();
        void onConnectFailed();
        void onReceiveData(String tagEPC, String data);
    }

}
