/*
 * Unsynchronized LIFO stack built on a singly linked chain: push puts a new node in front of top,
 * pop unlinks it, and size keeps the count.
 */
package com.meltara.zh.sdk.im.aop.verify;

public class LinkStack<E> {
    private Node<E> top = null;
    private int size = 0;

    public int length() {
        return size;
    }

    public boolean empty() {
        return size == 0;
    }

    public boolean push(E e) {
        Node<E> node = new Node(e, top);
        top = node;
        size++;
        return true;
    }

    /**
     * peek and pop throw RuntimeException on an empty stack, so callers check empty() first.
     */
    public E peek() {
        if (empty()) {
            throw new RuntimeException("空栈异常！");
        }
        return top.e;
    }

    public E pop() {
        if (empty()) {
            throw new RuntimeException("空栈异常！");
        }
        Node<E> node = top;
        top = top.next;
        // Clearing next keeps the popped node from holding the rest of the chain.
        node.next = null;
        size--;
        return node.e;
    }

    private class Node<E> {
        E e;
        Node next;

        Node(E e, Node<E> next) {
            this.e = e;
            this.next = next;
        }
    }
}
