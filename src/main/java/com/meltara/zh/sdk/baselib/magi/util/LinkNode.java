package com.meltara.zh.sdk.baselib.magi.util;

/**
 * A node of a singly linked list (a stack when pushed at the head).
 */
public class LinkNode<T> {
    public T value;
    public LinkNode<T> next;
}
