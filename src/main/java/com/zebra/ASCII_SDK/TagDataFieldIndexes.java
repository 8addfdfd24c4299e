package com.zebra.ASCII_SDK;

/**
 * Metadata of a TAGDATA response: the position of each field in the comma-separated response line,
 * -1 where the reader does not report the field.
 */
public class TagDataFieldIndexes extends MetadataMessage {
    public int epc = -1;
    public int tid = -1;
    public int userData = -1;
    public int reserved = -1;
    public int password = -1;
    public int killPassword = -1;
    public int accessPassword = -1;
    public int lockData = -1;
    public int blockData = -1;
    public int blockWriteData = -1;

    /** Positions of the status field of each access operation, in report order. */
    public int[] operations = new int[0];
    /** Name of each access operation, e.g. "read:user"; parallel to operations. */
    public String[] names = new String[0];

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGDATA;
    }
}
