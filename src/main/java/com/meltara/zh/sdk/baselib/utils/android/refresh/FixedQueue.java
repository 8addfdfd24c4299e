/*
 * Keeps the most recent elements in a fixed-capacity ring buffer and overwrites the oldest once it
 * is full. tail marks the last written slot and is -1 before any add. add and getLast use tail
 * directly, while the iterator reads it once and walks from the oldest slot to the newest.
 */
package com.meltara.zh.sdk.baselib.utils.android.refresh;

import java.util.Iterator;

public class FixedQueue<T> {

    private Object[] elements;

    private int tail;

    public FixedQueue(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("queue size must > 0");
        }
        this.elements = new Object[size];
        this.tail = -1;
    }

    /**
     * Returns the element that was overwritten, which is null while the buffer is still filling.
     */
    public T add(T element) {
        ++tail;
        if (tail >= elements.length) {
            tail = 0;
        }
        Object oldElement = elements[tail];
        elements[tail] = element;
        return (T) oldElement;
    }

    public T getLast() {
        if (tail < 0) {
            return null;
        }
        return (T) elements[tail];
    }

    public Iterator<T> iterator() {
        return new Itr();
    }

    private class Itr implements Iterator<T> {

        private int head;

        private int tail;

        Itr() {
            // With size 3 after four adds, tail is 0, so head is 1 and the end is 4, which yields
            // slots 1, 2 and 0; unfilled slots yield null.
            head = FixedQueue.this.tail + 1;
            tail = FixedQueue.this.tail + FixedQueue.this.elements.length + 1;
        }

        @Override
        public boolean hasNext() {
            return head < tail;
        }

        @Override
        public T next() {
            int i;
            if (head >= elements.length) {
                i = head++ - elements.length;
            } else {
                i = head++;
            }
            return (T) elements[i];
        }
    }
}
