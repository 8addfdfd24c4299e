package com.zebra.ASCII_SDK;

/**
 * Metadata of a LISTCONNECTIONSRESPONSE response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class ListConnectionsFieldIndexes extends MetadataMessage {
    public int connectionCount = -1;
    public int connectionLimit = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE;
    }
}
