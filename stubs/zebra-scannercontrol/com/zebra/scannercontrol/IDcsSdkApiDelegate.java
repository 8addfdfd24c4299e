// Stand-in for com.zebra.scannercontrol.IDcsSdkApiDelegate (Zebra Scanner Control SDK): the SDK's events.
package com.zebra.scannercontrol;

public interface IDcsSdkApiDelegate {
    void dcssdkEventScannerAppeared(DCSScannerInfo scanner);

    void dcssdkEventScannerDisappeared(int scannerID);

    void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo scanner);

    void dcssdkEventCommunicationSessionTerminated(int scannerID);

    void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int fromScannerID);

    void dcssdkEventImage(byte[] imageData, int fileSize);

    void dcssdkEventVideo(byte[] videoData, int fileSize);

    void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent event);

    void dcssdkEventAuxScannerAppeared(DCSScannerInfo newTopology, DCSScannerInfo oldTopology);
}
