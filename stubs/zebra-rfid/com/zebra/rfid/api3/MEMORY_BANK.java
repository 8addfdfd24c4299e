// Stand-in for com.zebra.rfid.api3.MEMORY_BANK (Zebra RFID API3): tag memory banks.
package com.zebra.rfid.api3;

public enum MEMORY_BANK { MEMORY_BANK_RESERVED, MEMORY_BANK_EPC, MEMORY_BANK_TID, MEMORY_BANK_USER }
