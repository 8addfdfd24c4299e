package com.zebra.ASCII_SDK;

/**
 * Metadata of a TAGPROXIMITYPERCENT response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class TagProximityFieldIndexes extends MetadataMessage {
    public int proximityPercent = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGPROXIMITYPERCENT;
    }
}
