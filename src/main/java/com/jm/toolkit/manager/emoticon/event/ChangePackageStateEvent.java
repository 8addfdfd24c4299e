/*
 * Empty event class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.emoticon.event;

public class ChangePackageStateEvent {
}
