/*
 * Signals a user-group visibility change and carries no data.
 */
package com.jm.toolkit.manager.usergroup.event;

public class UpdateUserGroupVisibilityEvent {

    public UpdateUserGroupVisibilityEvent() {
    }

}
