package com.zebra.ASCII_SDK;

/**
 * Metadata of a SUPPORTEDLINKPROFILES response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class SupportedLinkProfilesFieldIndexes extends MetadataMessage {
    public int profileId = -1;
    public int deviceRatio = -1;
    public int dataRate = -1;
    public int modulation = -1;
    public int forwardLinkModulation = -1;
    public int minTari = -1;
    public int maxTari = -1;
    public int minBlf = -1;
    public int maxBlf = -1;
    public int spectralMaskIndicator = -1;
    public int pieValueSupported = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.SUPPORTEDLINKPROFILES;
    }
}
