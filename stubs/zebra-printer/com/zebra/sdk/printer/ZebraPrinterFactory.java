// Stand-in for com.zebra.sdk.printer.ZebraPrinterFactory (Zebra Link-OS printer SDK): asks the printer on
// an open connection for its language (SGD "device.languages") and wraps it; a printer that does not
// answer is of unknown language.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(final Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        byte[] reply = connection.sendAndWaitForResponse(
                "! U1 getvar \"device.languages\"\r\n".getBytes(StandardCharsets.US_ASCII), 3000, 500);
        String text = new String(reply, StandardCharsets.US_ASCII).toLowerCase(Locale.ROOT);
        final PrinterLanguage language;
        if (text.contains("zpl")) language = PrinterLanguage.ZPL;
        else if (text.contains("cpcl")) language = PrinterLanguage.CPCL;
        else if (text.contains("line_print")) language = PrinterLanguage.LINE_PRINT;
        else throw new ZebraPrinterLanguageUnknownException("Unknown printer language: " + text.trim());
        return new ZebraPrinter() {
            @Override
            public PrinterLanguage getPrinterControlLanguage() {
                return language;
            }

            @Override
            public Connection getConnection() {
                return connection;
            }
        };
    }
}
