/*
 * Empty event class with no fields, methods or constructors.
 */
package com.jm.toolkit.manager.calllist.event;

public class DeleteConfRecordEvent {
}
