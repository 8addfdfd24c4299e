/*
 * Base for metadata messages: the message type is fixed, and subclasses supply their response
 * type.
 */
package com.zebra.ASCII_SDK;

public abstract class MetadataMessage implements TypedMessage {
    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.METADATA;
    }
    public abstract RESPONSE_TYPE getResponseType();
}
