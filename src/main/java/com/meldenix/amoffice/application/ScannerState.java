/*
 * Keeps the scanner SDK handle, connection and session flags, device IDs, received barcodes and
 * scan listeners in public static fields, so all code in the process reads and writes one shared
 * copy for as long as the class stays loaded.
 */
package com.meldenix.amoffice.application;

import com.meldenix.amoffice.model.bean.Barcode;
import com.meldenix.amoffice.utils.scanner.ScannerCallbacks;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;

public class ScannerState {
    public static SDKHandler scannerSdk = null;
    public static int scannerId;
    public static boolean isSdkReady = false;
    public static boolean isReconnecting = false;
    public static boolean isSessionActive = false;
    public static volatile int unsetValue = 65535;
    public static int invalidId = -1;
    /**
     * Starts at -1 because it copies invalidId; invalidId must stay declared above this line,
     * since a static initializer cannot refer to a field declared further down.
     */
    public static int savedId = invalidId;
    public static boolean enabled = true;
    public static boolean busy = false;
    public static int pendingId = -1;
    public static boolean isPaused = false;
    /**
     * Barcodes are kept across scans until some caller clears the list.
     */
    public static ArrayList<Barcode> barcodes = new ArrayList();
    public static String lastBarcodeData = "";
    public static String lastBarcodeType = "";
    /**
     * Listeners registered here stay in the list until removed, since the list is static.
     */
    public static ArrayList<ScannerCallbacks.ScannersListener> scanListeners = new ArrayList<>();
    public static int scanTimeout = 360;
    public static boolean isBeepEnabled = false;
    public static boolean isVibrateEnabled = false;
    public static boolean isLedOn = false;
    public static boolean isConnected = false;
    public static boolean isAutoScan = false;
    public static boolean isLocked = false;
    public static boolean isDecodeEnabled = false;
    public static boolean isTriggerPressed = false;
    public static DCSScannerInfo scannerInfo;
    public static DCSScannerInfo scannerInfoBackup;
}
