package org.meltara.zhaohu.godseye;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded action in a singly linked chain: the actor that runs it (when dispatching), its id
 * and its arguments. Nodes are pooled: obtain one, and recycle it when done. A chain is parcelled
 * whole (ids and arguments; actors stay in their process), so actions cross to another process.
 */
public final class ActionNode implements Parcelable {
    private static final int MAX_POOL_SIZE = 50;
    private static final Object POOL_LOCK = new Object();
    private static ActionNode pool;
    private static int poolSize = 0;

    _Actor actor;
    int actionId;
    Object[] data;
    private ActionNode next;

    private ActionNode() {
    }

    public static ActionNode obtain() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                ActionNode node = pool;
                pool = node.next;
                node.next = null;
                poolSize--;
                return node;
            }
        }
        return new ActionNode();
    }

    /**
     * Clears one node and returns it to the pool; its successors are left alone.
     */
    public static void recycleOne(ActionNode node) {
        if (node == null) {
            return;
        }
        node.actor = null;
        node.actionId = 0;
        node.data = null;
        synchronized (POOL_LOCK) {
            if (poolSize < MAX_POOL_SIZE) {
                node.next = pool;
                pool = node;
                poolSize++;
            } else {
                node.next = null;
            }
        }
    }

    /**
     * Recycles the node and every node after it.
     */
    public static void recycleAll(ActionNode node) {
        while (node != null) {
            ActionNode next = node.next;
            recycleOne(node);
            node = next;
        }
    }

    public void append(ActionNode node) {
        next = node;
    }

    public ActionNode next() {
        return next;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int count = 0;
        for (ActionNode n = this; n != null; n = n.next) {
            count++;
        }
        dest.writeInt(count);
        for (ActionNode n = this; n != null; n = n.next) {
            dest.writeInt(n.actionId);
            dest.writeArray(n.data);
        }
    }

    public static final Creator<ActionNode> CREATOR = new Creator<ActionNode>() {
        @Override
        public ActionNode createFromParcel(Parcel source) {
            int count = source.readInt();
            ActionNode head = null;
            ActionNode tail = null;
            ClassLoader loader = ActionNode.class.getClassLoader();
            for (int i = 0; i < count; i++) {
                ActionNode node = obtain();
                node.actionId = source.readInt();
                node.data = source.readArray(loader);
                if (head == null) {
                    head = node;
                } else {
                    tail.next = node;
                }
                tail = node;
            }
            return head;
        }

        @Override
        public ActionNode[] newArray(int size) {
            return new ActionNode[size];
        }
    };
}
