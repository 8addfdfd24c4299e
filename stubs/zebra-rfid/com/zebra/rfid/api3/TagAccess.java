// Stand-in for com.zebra.rfid.api3.TagAccess (Zebra RFID API3): tag access parameters.
package com.zebra.rfid.api3;

public class TagAccess {
    public class ReadAccessParams {
        private int count;
        private int offset;
        private MEMORY_BANK memoryBank = MEMORY_BANK.MEMORY_BANK_EPC;

        public void setCount(int count) { this.count = count; }
        public void setOffset(int offset) { this.offset = offset; }
        public void setMemoryBank(MEMORY_BANK bank) { this.memoryBank = bank; }
        public int getCount() { return count; }
        public int getOffset() { return offset; }
        public MEMORY_BANK getMemoryBank() { return memoryBank; }
    }
}
