/*
 * Dispatcher for types whose angel has no ids: it is itself one TravelQueue, ignores the id and
 * hands every watching every post.
 */
package org.meltara.zhaohu.godseye;

class IdIgnoredDispatcher extends TravelQueue<WatchingInfo> implements ActionDispatcher {


    @Override
    public FastRemoveQueue.Remover addWatching(Object obvObjId, WatchingInfo watching) {
        return append(watching);
    }

    @Override
    public Iterable<WatchingInfo> getWatching(Object obvObjId) {
        return this;
    }

}
