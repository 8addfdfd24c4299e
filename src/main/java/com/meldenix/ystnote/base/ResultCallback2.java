/*
 * Callback reporting whether an operation succeeded, plus a needNotNull flag.
 */
package com.meldenix.ystnote.base;

public interface ResultCallback2{
    void onResult(boolean success, boolean needNotNull);
}
