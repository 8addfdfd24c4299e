/*
 * Holds the string constant "location" as an event-type name.
 */
package com.jm.toolkit.manager.callback.entity;

public class EventType {
    public static final String LOCATION = "location";
}
