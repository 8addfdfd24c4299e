// Stand-in for com.zebra.scannercontrol.SDKHandler (Zebra Scanner Control SDK): the link to Zebra
// scanners over Bluetooth or USB (devices). It keeps the delegate, modes and event subscriptions it is
// given; no scanner is attached here, so the scanner lists stay empty and sessions cannot be opened.
package com.zebra.scannercontrol;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * The delegate is only stored, and none of its methods are ever called, while the SDK reports
 * scanners, sessions and barcodes through it.
 */
public class SDKHandler {
    private final Context context;
    private IDcsSdkApiDelegate delegate;
    private final Set<DCSSDKDefs.DCSSDK_MODE> modes = EnumSet.noneOf(DCSSDKDefs.DCSSDK_MODE.class);
    private int subscribedEvents;
    private boolean detection;

    public SDKHandler(Context context) {
        this.context = context;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetDelegate(IDcsSdkApiDelegate delegate) {
        this.delegate = delegate;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        modes.add(mode);
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSubsribeForEvents(int events) {
        subscribedEvents |= events;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkUnsubsribeForEvents(int events) {
        subscribedEvents &= ~events;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEnableAvailableScannersDetection(boolean enable) {
        detection = enable;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /**
     * The list is left unchanged, yet the call reports success, so callers see no scanners rather
     * than a failure code.
     */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetAvailableScannersList(ArrayList<DCSScannerInfo> list) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetActiveScannersList(ArrayList<DCSScannerInfo> list) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEstablishCommunicationSession(int scannerID) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_AVAILABLE;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkTerminateCommunicationSession(int scannerID) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_ACTIVE;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEnableAutomaticSessionReestablishment(boolean enable, int scannerID) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_AVAILABLE;
    }

    public void dcssdkStopScanningDevices() {
        detection = false;
    }

    public void dcssdkClose() {
        delegate = null;
        subscribedEvents = 0;
    }
}
