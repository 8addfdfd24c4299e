/*
 * Describes an observable type, builds shadows around a target and proxy, and optionally supplies
 * a per-target id.
 */
package org.meltara.zhaohu.godseye;

public interface _Angel {
    Class<?> observableType();

    _Shadow newShadow(Object target, _Proxy proxy);

    boolean hasId();

    Object getId(Object target);
}
