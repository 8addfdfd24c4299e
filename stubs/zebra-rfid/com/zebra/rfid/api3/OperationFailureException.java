// Stand-in for com.zebra.rfid.api3.OperationFailureException (Zebra RFID API3).
package com.zebra.rfid.api3;

public class OperationFailureException extends Exception {
    public OperationFailureException(String message) {
        super(message);
    }
}
