/*
 * Empty event class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.conversation.event;

public class UpdateConversationEvent {
}
