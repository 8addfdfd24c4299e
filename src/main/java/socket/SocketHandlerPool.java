/*
 * Static pool of SocketHandlerThread workers. initHandlers must run before dispatchResponse, and
 * all three methods share one class lock.
 */
package socket;

import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import transaction.Transaction;

public class SocketHandlerPool {
    private static SocketHandlerThread[] handlers;

    public static synchronized void initHandlers(int nThreads) {
        if (handlers != null) {
            stopHandlers();
        }
        handlers = new SocketHandlerThread[nThreads];
        for (int i = 0; i < nThreads; i++) {
            handlers[i] = new SocketHandlerThread();
            handlers[i].start();
        }
    }

    public static synchronized void dispatchResponse(CinResponse response, Transaction transaction) {
        ResponseTask task = new ResponseTask(response, transaction);

        // Csequence plus To, each counted as 0 when absent, modulo the pool size picks the worker,
        // so responses with the same sum land on the same thread in arrival order; for example 7 +
        // 5 with 4 workers gives index 0.
        int index = (int) (((((response.Csequence != null) ? response.Csequence.getInt64() : 0)
                + ((response.To != null) ? response.To.getInt64() : 0))
                % handlers.length) % 100000);
        handlers[index].enqueue(task);
    }

    public static synchronized void stopHandlers() {
        if (handlers != null) {
            for (SocketHandlerThread handler : handlers) {
                handler.interrupt();
            }
            handlers = null;
        }
    }
}
