package com.zebra.ASCII_SDK;

/**
 * Metadata of a SUPPORTEDREGIONS response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class SupportedRegionsFieldIndexes extends MetadataMessage {
    public int regionCode = -1;
    public int regionName = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.SUPPORTEDREGIONS;
    }
}
