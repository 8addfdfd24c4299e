package com.zebra.ASCII_SDK;

/**
 * Category of a message read from the reader.
 */
public enum MSG_TYPE {
    METADATA,
    NOTIFICATION,
    RESPONSE_MSG
}
