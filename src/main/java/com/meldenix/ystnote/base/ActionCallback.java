/*
 * Callback that takes no arguments, fired to signal that an action happened.
 */
package com.meldenix.ystnote.base;

public interface ActionCallback {
    void onAction();
}
