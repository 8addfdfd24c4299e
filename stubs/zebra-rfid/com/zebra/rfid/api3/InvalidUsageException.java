// Stand-in for com.zebra.rfid.api3.InvalidUsageException (Zebra RFID API3).
package com.zebra.rfid.api3;

public class InvalidUsageException extends Exception {
    public InvalidUsageException(String message) {
        super(message);
    }
}
