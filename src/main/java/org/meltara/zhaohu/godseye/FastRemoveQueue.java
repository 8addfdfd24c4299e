package org.meltara.zhaohu.godseye;

/**
 * A queue whose entries are removed through the handle returned when they were added, without a
 * search.
 */
public interface FastRemoveQueue<E> extends Iterable<E> {

    Remover append(E e);

    boolean isEmpty();

    interface Remover {
        /**
         * Removes the entry this remover was returned for; value is the id it was watched under,
         * for dispatchers that keep one queue per id.
         */
        void remove(Object value);
    }
}
