// Stand-in for com.zebra.sdk.printer.ZebraPrinter (Zebra Link-OS printer SDK): a printer on a connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;

public interface ZebraPrinter {
    PrinterLanguage getPrinterControlLanguage();

    Connection getConnection();
}
