package com.zebra.ASCII_SDK;

/**
 * Metadata of a ATTRIBUTEINFO response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class AttributeInfoFieldIndexes extends MetadataMessage {
    public int attributeId = -1;
    public int attributeName = -1;
    public int attributeFlags = -1;
    public int attributeLength = -1;
    public int attributeOffset = -1;
    public int attributeValue = -1;

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.ATTRIBUTEINFO;
    }
}
