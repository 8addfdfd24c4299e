/*
 * Holds a receiver and its HandleInfo entries keyed by int, both null at the start.
 */
package org.meltara.zhaohu.godseye;

import android.util.SparseArray;

public class WatchingInfo {
    SparseArray<HandleInfo> handleMap = null;
    Object receiver = null;
}
