package com.zebra.ASCII_SDK;

/**
 * Metadata of a CAPABILITIES response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class CapabilitiesFieldIndexes extends MetadataMessage {
    public int firstCapability = -1;
    public int secondCapability = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CAPABILITIES;
    }
}
