/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jm.toolkit.manager.publicaccount.event;

public class DeletePublicAccountEvent {
}
