package com.zebra.ASCII_SDK;

/**
 * Metadata of a REGULATORYCONFIG response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class RegulatoryConfigFieldIndexes extends MetadataMessage {
    public int regulatoryRegion = -1;
    public int regulatoryMode = -1;
    public int enabled = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.REGULATORYCONFIG;
    }
}
