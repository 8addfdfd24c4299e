package com.zebra.ASCII_SDK;

/**
 * Enumeration of the valid report types from the reader
 *
 */
enum ReportType {

    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    GET_SETTINGS,
    /**
     * Tag metadata
     */
    METADATA,
    /**
     * Tag data
     */
    DATA,
    /**
     * Notification from the reader
     */
    NOTIFY,
    STATUS,
    /**
     * Unknown type
     */
    UNKNOWN
}
