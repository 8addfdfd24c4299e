/*
 * Holds a static map from ReceiverType to the receiver registered for it. AbstractReceiver fills
 * it and dispatch code reads it.
 */
package com.meltara.zh.sdk.im.transport.dispatch;

import java.util.HashMap;

public class ReceiverRegistry {

    private static HashMap<ReceiverType,Object> receivers = new HashMap<>();

    public static <V extends RequestReceiver>void register(ReceiverType type, V receiver){
        // A later registration for the same type replaces the earlier one.
        receivers.put(type,receiver);
    }

    public static <V extends RequestReceiver> V getReceiver(ReceiverType type){
        // Returns null for an unregistered type; the unchecked cast fails only where the caller
        // assigns the result to an incompatible type.
        return (V)receivers.get(type);
    }
}
