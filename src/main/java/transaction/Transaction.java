/*
 * Tracks one request from creation to its outcome. The constructor gives the request a sequence
 * header from the TransactionManager when it lacks one; send queues it on the socket's send
 * thread. receiveResponse, handleTimeout and notifySendFailed report to the TransactionListener,
 * which is cleared under a lock on the key after its first call, so one outcome at most is
 * delivered. The manager sets timestamp to 0 when it drops the transaction, and receiveResponse
 * then ignores later responses.
 */
package transaction;

import core.Logger2;
import core.NullLogger;
import core.Sdk;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;

import socket.SocketThread;

public class Transaction {
    private CinResponse response;
    private ArrayList<CinBody> bodies;

    private TransactionManager manager;
    private CinRequest request;
    private long timestamp;
    /**
     * Default lifetime of 60 000 ms, measured from timestamp; setTimeout ignores values of 1000 or
     * less.
     */
    private long timeout = 1000 * 60;
    private TransactionListener listener;
    private String key;


    public Transaction(TransactionManager manager, CinRequest request,
                       TransactionListener listener) {
        this.manager = manager;
        this.request = request;
        // A request that already carries Csequence keeps it, and without a manager no header is
        // added.
        if (manager != null && request.Csequence == null) {
            request.addHeader(manager.nextHeader());
        }
        this.timestamp = System.currentTimeMillis();
        this.listener = listener;
        this.key = request.getKey();

        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            StringBuilder builder = new StringBuilder(256);
            builder.append("Method: [").append(request.getMethod()).append("]; key:[").append(key).append("]");
            logger.log("CinStack", "CreateTransaction\r\n" + builder);
        }
    }

    public void setTimestamp(long currentTimeMillis) {
        this.timestamp = currentTimeMillis;
    }

    public CinRequest getRequest() {
        return request;
    }

    public CinResponse getResponse() {
        return response;
    }

    /**
     * A null request returns with no callback. No manager, or offline for a method other than 7,
     * reports code 5; a missing or unconnected socket reports code 4. Otherwise the request is
     * queued, and the send thread reports code 5 if the write fails.
     */
    public synchronized void send() {
        if (request == null) {
            return;
        }
        ZLog.I("TESTXU", "send:" + request.getMethod() + "/" + request.getEvent());
        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            logger.log("CinStack", "Sending Request\r\n" + request);
        }
        if (manager == null) {
            notifySendFailed();
            return;
        }
        SocketThread socketThread = manager.getSocketThread();
        // while offline only method 7 requests are sent
        if (!request.isMethod((byte) 7) && Sdk.offline) {
            notifySendFailed();
            return;
        }
        if (socketThread != null && socketThread.isConnected()) {
            socketThread.sendTransaction(this);
        } else {
            synchronized (key) {
                if (listener != null) {
                    listener.onSendFailed(this, "4");
                    listener = null;
                }
            }
        }
    }

    public void respondWithCode(byte code) {
        sendResponse(new CinResponse(request, code));
    }

    /**
     * The reply is kept in response even when the socket is not connected; then nothing is written
     * and no error is reported.
     */
    public void sendResponse(CinResponse response) {
        if (response == null) {
            return;
        }
        this.response = response;
        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            logger.log("CinStack", "Sending Response\r\n" + this.response);
        }
        if (manager != null && manager.getSocketThread() != null && manager.getSocketThread().isConnected()) {
            manager.getSocketThread().sendMessage(this.response);
        }
    }


    /**
     * With the 60 000 ms default, a transaction stamped at 10 000 expires once the clock reads
     * more than 70 000.
     */
    boolean isExpired() {
        return (System.currentTimeMillis() - timestamp) > timeout;
    }

    public String getKey() {
        return key;
    }

    private void addBodies(ArrayList<CinBody> newBodies) {
        if (bodies == null) {
            bodies = new ArrayList<>();
        }

        bodies.addAll(newBodies);
    }

    /**
     * Removing itself from the manager sets timestamp to 0. For a -78 part, refreshTimestamp and
     * re-adding restart the full timeout with each part. Any other code attaches the collected
     * bodies to this final response before the single listener call. A response that arrives after
     * a timeout or a final reply finds timestamp 0 and is dropped.
     */
    public void receiveResponse(CinResponse response) {
        if (timestamp == 0) {
            return;
        }
        this.response = response;
        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            logger.log("CinStack", "ResponseReceived. TransactionKey:\r\n" + key);
            logger.log("CinStack", "ResponseReceived. TransactionKey:\r\n" + this.response);
        }

        if (manager != null) {
            manager.removeTransaction(key);
        }

        // partial response: collect its bodies and keep waiting for the final one
        if (response.isResponseCode((byte) -78)) {
            addBodies(response.getBodys());
            refreshTimestamp();
            if (manager != null) {
                manager.addTransaction(key, this);
            }
        } else {
            synchronized (key) {
                if (listener != null) {
                    if (bodies != null) {
                        this.response.addBodys(bodies);
                    }
                    listener.onResponseReceived(this);
                    listener = null;
                }
            }
        }
    }

    /**
     * notify is passed through unchanged: the manager's expiry sweep passes true and cancelAll
     * passes false.
     */
    public void handleTimeout(boolean notify) {
        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            logger.log("CinStack", "TimeOut. TransactionKey:" + key + "\r\n" + request);
        }
        synchronized (key) {
            if (listener != null) {
                listener.onTimeout(this, notify);
                listener = null;
            }
        }
    }

    public void notifySendFailed() {
        synchronized (key) {
            if (listener != null) {
                listener.onSendFailed(this, "5");
                listener = null;
            }
        }
    }


    void refreshTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Returns this so the call can be chained; for example setTimeout(500) keeps the current
     * timeout.
     */
    public Transaction setTimeout(long timeoutMilli) {
        if (timeoutMilli > 1000) {
            this.timeout = timeoutMilli;
        }
        return this;
    }
}
