/*
 * Holds per-thread call state: obtain creates and caches one instance per thread, get returns it
 * or null if none was obtained, and clear drops the arguments and binder.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.IBinder;

class Invocation {

    private static final ThreadLocal<Invocation> _local = new ThreadLocal<>();

    static Invocation obtain() {
        Invocation invocation = _local.get();
        if (invocation == null) {
            invocation = new Invocation();
            _local.set(invocation);
        }
        return invocation;
    }

    static Invocation get() {
        return _local.get();
    }

    Object[] args;

    IBinder bridgeBinder;

    void clear() {
        args = null;
        bridgeBinder = null;
    }

}
