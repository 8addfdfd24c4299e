/*
 * Pairs an actor with the WatchMode that picks the thread it runs on.
 */
package org.meltara.zhaohu.godseye;

import android.support.annotation.NonNull;

class HandleInfo {

    @NonNull
    final _Actor actor;
    @NonNull
    final WatchMode mode;

    HandleInfo(_Actor actor, WatchMode mode) {
        this.actor = actor;
        this.mode = mode;
    }
}
