/*
 * Keeps nodes in order with head, tail and size, which CinHashMap reads and changes from the same
 * package. Each node records the list that holds it.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * Doubly linked list of CinLinkedNode, so that a node found through a map is unlinked in O(1).
 */
public class CinLinkedList<K> {
    CinLinkedNode<K> head;
    CinLinkedNode<K> tail;
    private int size;

    void addLast(CinLinkedNode<K> node) {
        node.list = this;
        node.next = null;
        node.previous = tail;
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
        size++;
    }

    void remove(CinLinkedNode<K> node) {
        // A node that is not in this list, whether already removed or never added, is ignored, so
        // removing it twice leaves size unchanged.
        if (node.list != this) {
            return;
        }
        if (node.previous == null) {
            head = node.next;
        } else {
            node.previous.next = node.next;
        }
        if (node.next == null) {
            tail = node.previous;
        } else {
            node.next.previous = node.previous;
        }
        node.list = null;
        size--;
    }

    int size() {
        return size;
    }
}
