/*
 * Checks that RFID reader commands turn into the expected ASCII command lines and, for kill and
 * inventory, that parsing a line into a fresh command gives the same line back. getCommandString,
 * toCommandString and encode are all treated as the encode step, so each must yield identical
 * text.
 */
package com.zebra.ASCII_SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The ASCII command lines of the RFID protocol layer: each command is read back from the line it
 * writes, whichever name of the encode step the command overrides.
 */
public class CommandEncodingTest {

    @Test
    public void killCommandWritesAndReadsItsLine() {
        KillCommand kill = new KillCommand();
        // The password 0xABCD is written as uppercase hex with no prefix (ABCD), while the
        // criteria index stays decimal.
        kill.setPassword(0xABCDL);
        kill.setCriteriaIndex((short) 2);
        String line = kill.getCommandString();
        assertEquals("kill .password ABCD .criteriaindex 2", line);
        assertEquals(line, kill.encode());
        assertEquals(COMMAND_TYPE.COMMAND_KILL, kill.getType());

        KillCommand read = new KillCommand();
        // The fresh command is filled only from the text, so an equal line shows parse recovered
        // both fields.
        read.parse(line);
        assertEquals(line, read.getCommandString());
    }

    @Test
    public void inventoryKeepsItsSelectFilterThroughParse() {
        InventoryCommand inventory = new InventoryCommand();
        SelectFilter filter = new SelectFilter();
        filter.setSelectBank(ENUM_MEMORY_BANK.USER);
        filter.setSelectOffset(32);
        filter.setSelectMask("ABCD");
        // The filter adds bank, offset and mask after the command name, with the bank as lowercase
        // enum text.
        inventory.selectFilter = filter;
        String line = inventory.toCommandString();
        assertEquals("inventory .selectbank user .selectoffset 32 .selectmask ABCD", line);

        InventoryCommand read = new InventoryCommand();
        read.parse(line);
        assertEquals(line, read.encode());
    }

    @Test
    public void queryParamsUseTheEnumText() {
        SetQueryParamsCommand query = new SetQueryParamsCommand();
        // Lookup accepts uppercase S2, yet the line shows s2; an unknown name such as s9 gives
        // null rather than an exception.
        query.setQuerySession(ENUM_SESSION.getEnum("S2"));
        assertEquals("setqueryparams .querysession s2", query.getCommandString());
        assertNull(ENUM_SESSION.getEnum("s9"));
    }

    @Test
    public void writeCommandSendsItsDataAsHex() {
        WriteCommand write = new WriteCommand();
        // Each byte becomes two uppercase hex digits with no separator: 0x1F, 0x2A gives 1F2A.
        write.setData(new byte[]{0x1F, 0x2A});
        assertEquals("write .data 1F2A", write.toCommandString());
    }
}
