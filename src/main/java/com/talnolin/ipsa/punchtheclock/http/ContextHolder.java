/*
 * Keeps a Context in a protected field for subclasses to use.
 */
package com.talnolin.ipsa.punchtheclock.http;

import android.content.Context;

public class ContextHolder {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
