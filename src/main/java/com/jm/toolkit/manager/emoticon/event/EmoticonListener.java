/*
 * Emoticon event handlers default to no-ops, so subclasses override only the events they need.
 */
package com.jm.toolkit.manager.emoticon.event;

public abstract class EmoticonListener {
    public void onDoCollectEvent(DoCollectEvent event) {
    }

    public void onChangePackageState(ChangePackageStateEvent event) {
    }
}
