/*
 * Keeps one shared table from integer ids to callback holders, so a callback can be passed around
 * as a plain int and looked up again by that id. Ids come from a synchronized static counter.
 * setCallback stores a holder tagged CALL_ONCE and registerCallback one tagged REGISTER; the other
 * methods read or drop entries. Everything goes through the single object returned by instance().
 */
package com.jm.toolkit.callbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbacksManager {
    private static String TAG = "CallbacksManager";

    public void clearCallbacks(){
        callbacks.clear();
    }

    private static int id;

    /**
     * Synchronized so concurrent registrations never get the same id; the first id is 1, and past
     * Integer.MAX_VALUE the int wraps to negative values.
     */
    private static synchronized int generateId() {
        return ++id;
    }

    private static CallbacksManager callbacksManager = new CallbacksManager();

    public enum CallbackType {
        CALL_ONCE,
        REGISTER
    }

    public static class CallbackHolder {
        private CallbackHolder(CallbackType type, JNICallback cb) {
            this.type = type;
            this.cb = cb;
        }

        public CallbackType getType() {
            return type;
        }
        public void setType(CallbackType type) {
            this.type = type;
        }

        public JNICallback getCb() {
            return cb;
        }

        public void setCb(JNICallback cb) {
            this.cb = cb;
        }

        private CallbackType type;
        private JNICallback cb;
    }

    public int setCallback(JNICallback cb) {
        // The default interval is 5 * 60 * 1000 = 300000 ms, five minutes.
        return setCallback(cb, 5 * 60 * 1000);
    }

    /**
     * A null callback returns -1 without taking an id from the counter.
     */
    public int setCallback(JNICallback cb, int interval_ms) {
        if (cb == null) {
            return -1;
        }
        int callbackId = generateId();
        callbacks.put(callbackId, new CallbackHolder(CallbackType.CALL_ONCE, cb));
        return callbackId;
    }

    public int registerCallback(JNICallback cb) {
        int callbackId = generateId();
        callbacks.put(callbackId, new CallbackHolder(CallbackType.REGISTER, cb));
        return callbackId;
    }

    /**
     * Matches by identity (==) and removes only the first match; removing during iteration is
     * allowed because the map is a ConcurrentHashMap.
     */
    public void unregisterCallback(JNICallback cb) {
        for (Map.Entry<Integer, CallbackHolder> entry : callbacks.entrySet()) {
            if (entry.getValue().getCb() == cb) {
                callbacks.remove(entry.getKey());
                break;
            }
        }
    }

    public CallbackHolder getCallbackHolder(int callbackId) {
        return callbacks.get(callbackId);
    }

    public void removeCallbackHolder(int callbackId) {
        callbacks.remove(callbackId);
    }

    private Map<Integer, CallbackHolder> callbacks = new ConcurrentHashMap<Integer, CallbackHolder>();

    public static CallbacksManager instance() {
        return callbacksManager;
    }
}
