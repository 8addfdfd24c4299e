package org.meltara.zhaohu.godseye;

/**
 * Keeps the watchers of one observable type, by the id of the instance they watch.
 */
public interface ActionDispatcher {

    FastRemoveQueue.Remover addWatching(Object obvObjId, WatchingInfo watching);

    /**
     * The watchers of the instance with this id (and of every instance), or null when there are
     * none.
     */
    Iterable<WatchingInfo> getWatching(Object obvObjId);
}
