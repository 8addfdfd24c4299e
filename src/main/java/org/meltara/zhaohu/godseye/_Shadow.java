/*
 * Exposes a soul object, its observable type and its proxy, plus shared action constants.
 */
package org.meltara.zhaohu.godseye;

public interface _Shadow {
    int ACTION_EACH = -1;
    int ACTION_FINAL = 0;
    int ACTION_DARKNESS = -2;

    Object getSoul();

    Class<?> observableType();

    _Proxy getProxy();
}
