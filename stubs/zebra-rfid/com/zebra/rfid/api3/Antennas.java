// Stand-in for com.zebra.rfid.api3.Antennas (Zebra RFID API3): per-antenna settings of a reader.
package com.zebra.rfid.api3;

import java.util.HashMap;
import java.util.Map;

public class Antennas {
    public static class AntennaRfConfig {
        private int transmitPowerIndex;
        private long rfModeTableIndex;

        public void setTransmitPowerIndex(int index) { this.transmitPowerIndex = index; }
        public int getTransmitPowerIndex() { return transmitPowerIndex; }
        public void setrfModeTableIndex(long index) { this.rfModeTableIndex = index; }
        public long getrfModeTableIndex() { return rfModeTableIndex; }
    }

    public static class SingulationControl {
        public static class Action {
            private INVENTORY_STATE inventoryState = INVENTORY_STATE.INVENTORY_STATE_A;

            public void setInventoryState(INVENTORY_STATE state) { this.inventoryState = state; }
            public INVENTORY_STATE getInventoryState() { return inventoryState; }
        }

        public final Action Action = new Action();
        private SESSION session = SESSION.SESSION_S0;

        public void setSession(SESSION session) { this.session = session; }
        public SESSION getSession() { return session; }
    }

    private final Map<Integer, AntennaRfConfig> rf = new HashMap<>();
    private final Map<Integer, SingulationControl> singulation = new HashMap<>();

    /**
     * An antenna that was never set gets a new default config here, and that config is not stored,
     * so changes to it are lost unless it is passed back to setAntennaRfConfig; the Zebra API
     * reads the config from the connected reader instead.
     */
    public AntennaRfConfig getAntennaRfConfig(int antenna) {
        AntennaRfConfig c = rf.get(antenna);
        return c != null ? c : new AntennaRfConfig();
    }

    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) {
        rf.put(antenna, config);
    }

    /**
     * As with getAntennaRfConfig, an antenna that was never set gets a fresh default that is not
     * kept, where the Zebra API reads the setting from the reader.
     */
    public SingulationControl getSingulationControl(int antenna) {
        SingulationControl c = singulation.get(antenna);
        return c != null ? c : new SingulationControl();
    }

    public void setSingulationControl(int antenna, SingulationControl control) {
        singulation.put(antenna, control);
    }
}
