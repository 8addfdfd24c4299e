/*
 * Dispatcher keyed by observed-object id: each id owns a TravelQueue of watchings. Watchings
 * registered with the dummy id share one queue that every id also receives, and that queue is
 * iterated first. Registration and lookup lock on the dispatcher itself. Removal goes through a
 * Controller that, once more than 300 ids are held, also drops id queues left empty, and stops
 * doing so when fewer than 100 remain.
 */
package org.meltara.zhaohu.godseye;

import java.util.HashMap;
import java.util.Iterator;

class IdFilterDispatcher extends HashMap<Object, TravelQueue<WatchingInfo>> implements ActionDispatcher {

    /**
     * The gap between the two limits keeps the pruning flag from flipping on every add and remove.
     */
    private static final int LIMIT_TO_CACHE_QUEUE = 100;
    private static final int LIMIT_TO_REMOVE_EMPTY_QUEUE = 300;

    private boolean checkEmpty = false;
    /**
     * Queue for class-level watchers, created on first use; it is kept apart from the map and so
     * is never pruned.
     */
    private TravelQueue<WatchingInfo> idIgnored;

    @Override
    public FastRemoveQueue.Remover addWatching(Object obvObjId, WatchingInfo watching) {
        TravelQueue<WatchingInfo> queue;
        FastRemoveQueue.Remover remover;
        synchronized (this) {
            if (obvObjId == UnionId.DUMMY_ID) {
                queue = idIgnored;
                if (queue == null) {
                    queue = new TravelQueue<>();
                    idIgnored = queue;
                }
            } else {
                queue = get(obvObjId);
                if (queue == null) {
                    queue = new TravelQueue<>();
                    put(obvObjId, queue);
                }
            }
            remover = queue.append(watching);
            // size() counts id queues only, not the queue held in idIgnored.
            if (!checkEmpty && size() > LIMIT_TO_REMOVE_EMPTY_QUEUE) {
                checkEmpty = true;
                System.out.println("Start to check empty watching queue !");
            }
        }
        return new Controller(remover);
    }

    @Override
    public Iterable<WatchingInfo> getWatching(Object obvObjId) {
        Iterable<WatchingInfo> obvQueue;
        TravelQueue<WatchingInfo> queue;
        TravelQueue<WatchingInfo> ignoredQueue;
        synchronized (this) {
            queue = get(obvObjId);
            obvQueue = queue;
            ignoredQueue = idIgnored;
        }
        // Null when both queues are empty, a single queue when only one has entries, otherwise
        // both chained.
        if (queue == null || queue.isEmpty()) {
            if (ignoredQueue == null || ignoredQueue.isEmpty()) {
                obvQueue = null;
            } else {
                obvQueue = ignoredQueue;
            }
        } else if (ignoredQueue != null && !ignoredQueue.isEmpty()) {
            obvQueue = new CombineIterable(ignoredQueue, obvQueue);
        }
        return obvQueue;
    }

    private class Controller implements FastRemoveQueue.Remover {

        final FastRemoveQueue.Remover mRemover;

        Controller(FastRemoveQueue.Remover remover) {
            mRemover = remover;
        }

        /**
         * Unlinks the entry, then, while pruning is on, drops obvObjId's queue if that left it
         * empty. The dummy id's queue is not in the map, so it is never dropped.
         */
        @Override
        public void remove(Object obvObjId) {
            mRemover.remove(null);
            if (checkEmpty) {
                synchronized (IdFilterDispatcher.this) {
                    TravelQueue<WatchingInfo> queue = get(obvObjId);
                    if (queue != null && queue.isEmpty()) {
                        IdFilterDispatcher.this.remove(obvObjId);
                        if (size() < LIMIT_TO_CACHE_QUEUE) {
                            checkEmpty = false;
                            System.out.println("Stop to check empty watching queue !");
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-use: iterator() returns the object itself, so it can be walked once, yielding the
     * first queue's entries and then the second's.
     */
    private static class CombineIterable implements Iterable<WatchingInfo>, Iterator<WatchingInfo> {

        private Iterator<WatchingInfo> iterator;
        private Iterator<WatchingInfo> next;

        CombineIterable(Iterable<WatchingInfo> iterableA, Iterable<WatchingInfo> iterableB) {
            iterator = iterableA.iterator();
            next = iterableB.iterator();
        }


        @Override
        public Iterator<WatchingInfo> iterator() {
            return this;
        }

        /**
         * Switches to the second iterator the first time the first one runs dry.
         */
        @Override
        public boolean hasNext() {
            if (iterator.hasNext()) {
                return true;
            }
            if (next != null) {
                iterator = next;
                next = null;
                return iterator.hasNext();
            }
            return false;
        }

        @Override
        public WatchingInfo next() {
            return iterator.next();
        }
    }

}
