/*
 * Keeps values by key in a HashMap of linked nodes and, through those same nodes, in insertion
 * order in a CinLinkedList. Every public method is synchronized on the map. The map finds a node,
 * the list keeps the order, and the cursor walks that order.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

import java.util.HashMap;

/**
 * Map whose values are also kept in insertion order, with a cursor for walking them. The walk
 * (linkedListMoveToHead, then linkedListGet until null) tolerates removal of the node just returned.
 */
public class CinHashMap<K, V> {
    private final HashMap<K, CinLinkedNode<V>> map = new HashMap<>();
    private final CinLinkedList<V> list = new CinLinkedList<>();
    private CinLinkedNode<V> cursor;

    public synchronized void add(K key, V value) {
        // A repeated key drops its old node, so the new value goes to the end of the order instead
        // of keeping the old place.
        CinLinkedNode<V> old = map.remove(key);
        if (old != null) {
            unlink(old);
        }
        CinLinkedNode<V> node = new CinLinkedNode<>(value);
        list.addLast(node);
        map.put(key, node);
    }

    public synchronized V get(K key) {
        CinLinkedNode<V> node = map.get(key);
        return node == null ? null : node.object();
    }

    public synchronized CinLinkedNode<V> remove(K key) {
        CinLinkedNode<V> node = map.remove(key);
        if (node != null) {
            unlink(node);
        }
        return node;
    }

    private void unlink(CinLinkedNode<V> node) {
        // Moving the cursor on first keeps a walk going when the node it would return next is
        // removed.
        if (cursor == node) {
            cursor = node.next;
        }
        list.remove(node);
    }

    public synchronized int length() {
        return list.size();
    }

    public synchronized void linkedListMoveToHead() {
        cursor = list.head;
    }

    public synchronized V linkedListGet() {
        CinLinkedNode<V> node = cursor;
        if (node == null) {
            return null;
        }
        cursor = node.next;
        return node.object();
    }
}
