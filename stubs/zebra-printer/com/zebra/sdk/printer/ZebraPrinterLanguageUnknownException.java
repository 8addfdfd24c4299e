// Stand-in for com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException (Zebra Link-OS printer SDK).
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
    public ZebraPrinterLanguageUnknownException(String message) {
        super(message);
    }
}
