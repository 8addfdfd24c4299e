/*
 * Common contract for messages that report which message type they are.
 */
package com.zebra.ASCII_SDK;

public interface TypedMessage {
    MSG_TYPE getMsgType();
}
