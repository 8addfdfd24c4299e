/*
 * Background thread that holds pending transactions by request key and expires them. run wakes
 * every waitMillis, gathers expired entries under the manager lock and calls their timeouts
 * outside it. addTransaction and removeTransaction keep the map and the wake interval in step;
 * shutdown ends the loop and cancels what is still pending.
 */
package transaction;

import com.meltara.zh.sdk.baselib.cinmessage.CinHashMap;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinLinkedNode;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import socket.SocketThread;

public class TransactionManager extends Thread {
    private CinHashMap<String, Transaction> transactions;
    private boolean running;
    private Object lock;
    private int waitMillis = 1000;
    private SocketThread socketThread;
    private AtomicLong sequence;

    public TransactionManager(SocketThread socketThread) {
        setName("CinTransactionManager");
        transactions = new CinHashMap<>();
        running = true;
        lock = new Object();
        this.socketThread = socketThread;
        sequence = new AtomicLong();
    }


    /**
     * After Integer.MAX_VALUE is handed out, the next call resets the counter and returns 0, so
     * every value lies from 0 to Integer.MAX_VALUE.
     */
    public CinHeader nextHeader() {
        if (sequence.longValue() > Integer.MAX_VALUE) {
            sequence.set(0);
        }
        return new CinHeader((byte) 4, sequence.getAndIncrement());
    }


    @Override
    public void run() {
        while (running) {
            try {
                synchronized (lock) {
                    // With waitMillis 0, Object.wait waits until notified, so an empty manager
                    // sleeps until addTransaction or shutdown calls notify.
                    lock.wait(waitMillis);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Transaction t;
            List<Transaction> expired = new ArrayList<>();
            synchronized (this) {
                transactions.linkedListMoveToHead();
                while ((t = transactions.linkedListGet()) != null) {
                    if (t.isExpired()) {
                        removeTransaction(t.getKey());
                        expired.add(t);
                    }
                }
            }
            // Timeout callbacks run after the manager lock is released, so listener code never
            // runs while other threads are kept out of the manager.
            for (Transaction x : expired) {
                x.handleTimeout(true);
            }
        }
        // Reached once shutdown clears running; every transaction still pending gets
        // handleTimeout(false).
        cancelAll();
    }

    /**
     * A zero timestamp makes receiveResponse drop later responses; an empty map sets waitMillis to
     * 0, so the sweep waits for the next add.
     */
    public synchronized void removeTransaction(String key) {
        CinLinkedNode<Transaction> node = transactions.remove(key);
        if (node != null && node.object() != null) {
            node.object().setTimestamp(0);
        }
        if (transactions.length() == 0) {
            waitMillis = 0;
        }
    }

    public synchronized void addTransaction(String key, Transaction t) {
        // A null key is not stored, so that transaction can never expire or match a response.
        if (key == null) return;
        transactions.add(key, t);
        waitMillis = 1000;
        synchronized (lock) {
            lock.notify();
        }
    }

    public synchronized Transaction getTransaction(String key) {
        return transactions.get(key);
    }

    public void shutdown() {
        if (running) {
            running = false;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public SocketThread getSocketThread() {
        return socketThread;
    }

    /**
     * Only transactions with a listener are registered for responses and timeouts; those without
     * one, such as incoming requests, are never tracked.
     */
    public Transaction createTransaction(CinRequest request, TransactionListener listener) {
        Transaction transaction = new Transaction(this, request, listener);
        if (listener != null) {
            addTransaction(request.getKey(), transaction);
        }
        return transaction;
    }

    public void cancelAll() {
        Transaction t;
        List<Transaction> cancelled = new ArrayList<>();
        synchronized (this) {
            transactions.linkedListMoveToHead();
            while ((t = transactions.linkedListGet()) != null) {
                removeTransaction(t.getKey());
                cancelled.add(t);
            }
        }
        for (Transaction x : cancelled) {
            x.handleTimeout(false);
        }
    }
}
