// Stand-in for com.zebra.sdk.printer.PrinterLanguage (Zebra Link-OS printer SDK).
package com.zebra.sdk.printer;

public enum PrinterLanguage { ZPL, CPCL, LINE_PRINT }
