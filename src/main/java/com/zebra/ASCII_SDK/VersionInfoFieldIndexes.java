package com.zebra.ASCII_SDK;

/**
 * Metadata of a VERSIONINFO response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class VersionInfoFieldIndexes extends MetadataMessage {
    public int firmwareVersion = -1;
    public int hardwareVersion = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.VERSIONINFO;
    }
}
