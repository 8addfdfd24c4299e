/*
 * Generic linked-list node holding one object with list, previous and next links.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * 链表的节点
 */
public class CinLinkedNode<K> {
    private K _object;
    CinLinkedList<K> list;
    CinLinkedNode<K> previous;
    CinLinkedNode<K> next;

    public CinLinkedNode(K o) {
        _object = o;
        return;
    }

    public K object() {
        return _object;
    }
}
