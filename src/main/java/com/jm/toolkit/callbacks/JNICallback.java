/*
 * Base callback with an event hook and a named-callback hook, both no-ops by default.
 */
package com.jm.toolkit.callbacks;

public abstract class JNICallback {
    public void onEvent(String data) {}

    public void onCallback(String cbName, String data) {}
}
