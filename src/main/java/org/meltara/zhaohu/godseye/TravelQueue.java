/*
 * A lock-free doubly linked queue whose append returns a Remover that deletes that one element in
 * place, with no search. Nodes link through atomic prev and next references, and head and tail are
 * only hints that can lag; first() follows prev links to the real front, and append follows next
 * links to the real end. To remove, the code nulls a node's item, and unlink then splices the node
 * out: unlinkFirst and unlinkLast handle the two ends, and a general path handles interior nodes,
 * using skipDeletedPredecessors and skipDeletedSuccessors to bypass runs of cleared nodes. A node
 * whose next points to itself is off the list, so succ restarts traversal from first(). Iteration
 * and isEmpty skip nodes whose item is null.
 */
package org.meltara.zhaohu.godseye;

import android.support.annotation.NonNull;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

public class TravelQueue<E> implements FastRemoveQueue<E> {

    /**
     * Its next points to itself, and it becomes the prev of nodes detached at the front, so a walk
     * back through prev reaches a self-linked node and knows it has left the list; NEXT_TERMINATOR
     * plays the same role at the back.
     */
    private static final TravelNode<Object> PREV_TERMINATOR;
    private static final TravelNode<Object> NEXT_TERMINATOR;

    static {
        PREV_TERMINATOR = new TravelNode<Object>(null);
        PREV_TERMINATOR.next.set(PREV_TERMINATOR);
        NEXT_TERMINATOR = new TravelNode<Object>(null);
        NEXT_TERMINATOR.prev.set(NEXT_TERMINATOR);
    }

    /**
     * Starts at the dummy node and can lag behind the true first node; first() and updateHead move
     * it back along prev links.
     */
    private transient volatile AtomicReference<TravelNode<E>> head;

    private transient volatile AtomicReference<TravelNode<E>> tail;

    /**
     * Head and tail share one dummy node with a null item, so the chain always has at least one
     * node, and emptiness is judged by items, not by links.
     */
    public TravelQueue() {
        final TravelNode<E> h = new TravelNode<E>(null);
        head = new AtomicReference<TravelNode<E>>();
        tail = new AtomicReference<TravelNode<E>>();
        head.set(h);
        tail.set(h);
    }

    /**
     * Returns the node whose prev is null, reached from head, and CASes head to it; if another
     * thread moved head first, the CAS fails and the walk restarts from the new head.
     */
    TravelNode<E> first() {
        TravelNode<E> h, p, q;
        for (;;) {
            p = h = head.get();
            //p是当前真实head对应的node。
            // Walk back two prev links at a time; restart from the new head if it moved.
            while (true){
                q = p.prev.get();
                if (q == null)
                    break;
                p = q;
                q = p.prev.get();
                if (q == null)
                    break;
                p = q;
                TravelNode<E> current = head.get();
                if (h != current) {
                    p = (h = current);
                }
                h = current;
            }
            if (p == h)
                return h;
            if (head.compareAndSet(h, p))
                return p;
        }
    }

    /**
     * A self-linked next means p has been unlinked, so following it would loop forever; restarting
     * from first() keeps traversal on live links.
     */
    final TravelNode<E> succ(TravelNode<E> p) {
        TravelNode<E> q = p.next.get();
        return (p == q) ? first() : q;
    }

    @Override
    public boolean isEmpty() {
        // Linear scan, because the dummy node and cleared nodes stay linked with null items, and
        // only a node that holds an item proves the queue non-empty.
        for (TravelNode<E> p = first(); p != null; p = succ(p))
            if (p.item != null)
                return false;
        return true;
    }

    @Override
    public Remover append(@NonNull E e) {
        final TravelNode<E> newNode = new TravelNode<E>(e);
        TravelNode<E> t, p, q;
        for (;;) {
            t = tail.get();
            p = t;
            for (;;) {
                // Walk forward two next links at a time to find the last node.
                q = p.next.get();
                if (q != null) {
                    p = q.next.get();
                    if (p != null) {
                        TravelNode<E> currentTail = tail.get();
                        if (t != currentTail)
                            p = currentTail;
                        t = currentTail;
                        continue;
                    }
                } else {
                    q = p;
                }
                // The last node was unlinked; restart from the tail.
                if (q.prev.get() == q)
                    break;
                // prev is set before the CAS on q.next publishes the node, so lazySet is enough:
                // the CAS makes the write visible.
                newNode.prev.lazySet(q);
                // A failed CAS means another append linked a node after q first, so the walk
                // continues from q.
                if (q.next.compareAndSet(null, newNode)) {
                    // Tail moves only when the walk passed t, so tail can trail the real last node
                    // by one hop.
                    if (q != t)
                        tail.compareAndSet(t, newNode);
                    return new NodeRemover(newNode);
                }
                p = q;
            }
        }
    }

    /**
     * Acts only when head holds no item and has a predecessor, then walks prev links two at a time
     * to the first node and CASes head there, restarting if head changes during the walk.
     */
    private final void updateHead() {
        TravelNode<E> h, p, q;
        restartFromHead:
        while (true) {
            h = head.get();
            if (h.item != null)
                return;
            p = h.prev.get();
            if (p == null)
                return;
            while (true) {
                q = p.prev.get();
                if (q == null) {
                    q = p;
                    break;
                }
                p = q.prev.get();
                if (p == null)
                    break;
                if (h != head.get())
                    continue restartFromHead;
            }
            if (head.compareAndSet(h, q))
                return;
        }
    }

    /**
     * Mirror of updateHead along next links; a tail that holds an item or is already last stays
     * unchanged.
     */
    private final void updateTail() {
        TravelNode<E> t, p, q;
        restartFromTail:
        while (true) {
            t = tail.get();
            if (t.item != null)
                return;
            p = t.next.get();
            if (p == null)
                return;
            while (true) {
                q = p.next.get();
                if (q == null) {
                    q = p;
                    break;
                }
                p = q.next.get();
                if (p == null)
                    break;
                if (t != tail.get())
                    continue restartFromTail;
            }
            if (tail.compareAndSet(t, q))
                return;
        }
    }

    /**
     * pred is the cleared node with no prev; the loop skips null-item successors until it reaches
     * the last node or a live one. For example, pred→A(null)→B(null)→C(live) gives lastSkipped=B
     * and p=C, CASes pred.next from A to C, and then points C.prev back at pred.
     */
    private void unlinkFirst(TravelNode<E> pred, TravelNode<E> first) {
        TravelNode<E> lastSkipped = null;
        TravelNode<E> p, q;
        for (p = first; p.item == null; p = q) {
            q = p.next.get();
            if (q == null)
                break;
            // A self-linked node means another thread already detached this run.
            if (p == q)
                return;
            lastSkipped = p;
        }
        if (lastSkipped != null && p.prev.get() != p && pred.next.compareAndSet(first, p)) {
            skipDeletedPredecessors(p);
            // The ends are tidied and lastSkipped self-linked only if pred is still first and p is
            // last or live and linked back to pred; otherwise the splice alone stands.
            if (pred.prev.get() == null &&
                    (p.next.get() == null || p.item != null) &&
                    p.prev.get() == pred) {
                updateHead();
                updateTail();
                lastSkipped.next.lazySet(lastSkipped);
                lastSkipped.prev.lazySet((TravelNode<E>) PREV_TERMINATOR);
            }
        }
    }

    /**
     * Points x.prev at the nearest predecessor that holds an item or has no prev, stepping over
     * cleared nodes; meeting a self-linked node forces a retry unless x itself is cleared and not
     * last.
     */
    private void skipDeletedPredecessors(TravelNode<E> x) {
        while (true) {
            TravelNode<E> prev = x.prev.get(), p = prev;
            retry:
            {
                while (p.item == null) {
                    TravelNode<E> q = p.prev.get();
                    if (q == null) {
                        if (p.next.get() == p)
                            break retry;
                        break;
                    }
                    if (p == q)
                        break retry;
                    p = q;
                }
                // Either the link already skips nothing or the CAS succeeds; a failed CAS falls
                // through to the retry check below.
                if (prev == p || x.prev.compareAndSet(prev, p))
                    return;
            }
            if (x.item == null && x.next.get() != null)
                return;
        }
    }

    /**
     * Mirror of skipDeletedPredecessors, fixing x.next so it skips cleared successors.
     */
    private void skipDeletedSuccessors(TravelNode<E> x) {
        while (true) {
            TravelNode<E> next = x.next.get(), p = next;
            retry:
            {
                while (p.item == null) {
                    TravelNode<E> q = p.next.get();
                    if (q == null) {
                        if (p.prev.get() == p)
                            break retry;
                        break;
                    }
                    if (p == q)
                        break retry;
                    p = q;
                }
                if (next == p || x.next.compareAndSet(next, p))
                    return;
            }
            if (x.item == null && x.prev.get() != null)
                return;
        }
    }

    /**
     * Mirror of unlinkFirst for a cleared node with no next, walking prev links from last.
     */
    private void unlinkLast(TravelNode<E> succ, TravelNode<E> last) {
        TravelNode<E> lastSkipped = null;
        TravelNode<E> p, q;
        for (p = last; p.item == null; p = q) {
            q = p.prev.get();
            if (q == null)
                break;
            if (p == q)
                return;
            lastSkipped = p;
        }
        if (lastSkipped != null && p.next.get() != p && succ.prev.compareAndSet(last, p)) {
            skipDeletedSuccessors(p);
            if (succ.next.get() == null &&
                    (p.prev.get() == null || p.item != null) &&
                    p.next.get() == succ) {

                updateHead();
                updateTail();

                lastSkipped.prev.lazySet(lastSkipped);
                lastSkipped.next.lazySet((TravelNode<E>) NEXT_TERMINATOR);
            }
        }
    }

    /**
     * Nodes at an end go to unlinkFirst or unlinkLast; for an interior node, both loops step
     * outward over cleared nodes to a live or end neighbour, and return early on any self-linked
     * node, since that run is already detached.
     */
    private void unlink(TravelNode<E> p) {
        final TravelNode<E> prev = p.prev.get();
        final TravelNode<E> next = p.next.get();
        if (prev == null) {
            unlinkFirst(p, next);
        } else if (next == null) {
            unlinkLast(p, prev);
        } else {
            // Counts the links between the two neighbours found; 1 means only p lies between them.
            int hops = 1;
            TravelNode<E> checkPrev = prev;
            TravelNode<E> checkNext;
            boolean prevCleared;
            boolean nextCleared;
            while (true) {
                if (checkPrev.item != null) {
                    prevCleared = false;
                    checkNext = next;
                    break;
                }
                TravelNode<E> p1 = checkPrev.prev.get();
                if (p1 == null) {
                    if (checkPrev.next.get() == checkPrev)
                        return;
                    prevCleared = true;
                    checkNext = next;
                    break;
                } else if (checkPrev == p1)
                    return;
                else {
                    checkPrev = p1;
                    hops += 1;
                }
            }
            while (true) {
                if (checkNext.item != null) {
                    nextCleared = false;
                    break;
                }
                TravelNode<E> p1 = checkNext.next.get();
                if (p1 == null) {
                    if (checkNext.prev.get() == checkNext)
                        return;
                    nextCleared = true;
                    break;
                } else {
                    if (checkNext == p1)
                        return;
                    checkNext = p1;
                    hops += 1;
                }
            }

            // If only p lies between the neighbours and one of them is a cleared end node, p stays
            // linked for a later removal to bypass.
            if ((hops < 2 && (prevCleared | nextCleared))) return;

            skipDeletedSuccessors(checkPrev);
            skipDeletedPredecessors(checkNext);

            // Only when an end node is involved is p itself self-linked, and only after the four
            // checks confirm the neighbours still point at each other and still hold their end or
            // live state.
            if (prevCleared | nextCleared) {
                if (checkPrev.next.get() == checkNext &&
                        checkNext.prev.get() == checkPrev &&
                        (prevCleared ? checkPrev.prev.get() == null : checkPrev.item != null) &&
                        (nextCleared ? checkNext.next.get() == null : checkNext.item != null)) {
                    updateHead();
                    updateTail();
                    // p gets a terminator or a self link, so a traversal still standing on p
                    // restarts instead of reaching stale nodes.
                    p.prev.lazySet(prevCleared ? (TravelNode<E>) PREV_TERMINATOR : p);
                    p.next.lazySet(nextCleared ? (TravelNode<E>) NEXT_TERMINATOR : p);
                }
            }
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new IteratorImpl();
    }

    /**
     * Writes each element through the iterator, then a line with the count.
     */
    private void print(PrintStream printStream) {
        int count = 0;
        Iterator<E> it = iterator();
        while (it.hasNext()) {
            E el = it.next();
            printStream.println(el == null ? "null" : el.toString());
            count++;
        }
        printStream.println("total count:"+count);

    }

    /*************************************************************
     *
     *
     *  Removers
     *
     *
     *************************************************************/
    private class NodeRemover implements Remover {

        private final TravelNode<E> node;

        NodeRemover(TravelNode<E> node) {
            this.node = node;
        }

        /**
         * value is ignored; the item is cleared first, so any concurrent traversal already treats
         * the node as gone before it is spliced out.
         */
        @Override
        public void remove(Object value) {
            node.item = null;
            unlink(node);
        }
    }

    /*************************************************************
     *
     *
     *  Iterator
     *
     *
     *************************************************************/

    private class IteratorImpl implements Iterator<E> {

        /**
         * Prefetched node and its item; the item is cached so next() still returns it even if the
         * node is removed in the meantime.
         */
        private TravelNode<E> nextNode;
        /**
         * Node of the item last returned by next(); remove() clears and unlinks it.
         */
        private TravelNode<E> lastRet;
        private E nextItem;

        IteratorImpl() {
            advance();
        }

        /**
         * Moves to the next node holding an item, or clears
         * nextNode and nextItem if there is none.
         */
        private void advance() {
            // Set before advancing, so it names the node whose item next() is about to return; in
            // the constructor nextNode is null, so remove() throws until next() runs.
            lastRet = nextNode;

            TravelNode<E> p = nextNode == null ? first() : succ(nextNode);
            for (; ; ) {
                if (p == null)
                    break;
                E item = p.item;
                if (item != null) {
                    nextNode = p;
                    nextItem = item;
                    return;
                }
                p = succ(p);
            }

            nextNode = null;
            nextItem = null;
        }

        public boolean hasNext() {
            // Items are never null in live nodes, so a null nextItem reliably means the end.
            return nextItem != null;
        }

        public E next() {
            E item = nextItem;
            if (item == null) throw new NoSuchElementException();
            advance();
            return item;
        }

        public void remove() {
            TravelNode<E> l = lastRet;
            if (l == null) throw new IllegalStateException();
            l.item = null;
            unlink(l);
            // Cleared so that a second remove() without another next() throws.
            lastRet = null;
        }
    }

    public static class TravelNode<E> {
        /**
         * null marks the dummy node or a removed node; every traversal and splice decision tests
         * it.
         */
        private volatile E item;
        private final AtomicReference<TravelNode<E>> prev;
        private final AtomicReference<TravelNode<E>> next;

        TravelNode(E item) {
            this.item = item;
            prev = new AtomicReference<TravelNode<E>>();
            next = new AtomicReference<TravelNode<E>>();
            prev.set(null);
            next.set(null);
        }

        public E value() {
            return item;
        }
    }
}
