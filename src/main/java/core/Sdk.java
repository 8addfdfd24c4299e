package core;

import app.login.SysEventReceiver;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.friend.FriendEventReceiver;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.PublicEventReceiver;
import com.meltara.zh.sdk.im.protocol.group.GroupNotifyReceiver;
import com.meltara.zh.sdk.im.protocol.message.DataRequestHandler;
import com.meltara.zh.sdk.im.protocol.message.MsgEventReceiver;
import com.meltara.zh.sdk.im.protocol.message.MsgReceiver;

import socket.ConnectListener;
import socket.MessageDispatcher;
import socket.SocketHandlerPool;
import socket.SocketThread;
import transaction.Transaction;
import transaction.TransactionListener;

/**
 * The Cin client of the IM process: one TCP connection to the CMP server at a time, the response
 * workers, and the receivers of server requests. connect replaces any earlier connection; send
 * puts a request on the current one as a transaction.
 */
public class Sdk {
    private static final String TAG = "CinSdk";
    private static final int HANDLER_THREADS = 4;
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Set by the login flow while a connection and logon are under way.
     */
    public static volatile boolean connecting = false;

    /**
     * True while there is no connected socket; only method 7 (logon and its kin) may go out then.
     */
    public static volatile boolean offline = true;

    private static volatile boolean running = false;
    private static volatile Sdk instance;
    private static final Logger2 NULL_LOGGER = new NullLogger();
    private static final Logger2 TRACE_LOGGER = new Logger2() {
        @Override
        public void log(String tag, String msg) {
            ZLog.I(tag, msg);
        }
    };

    private final MessageDispatcher dispatcher = new MessageDispatcher();
    private volatile SocketThread socketThread;

    private Sdk() {
        // receivers register themselves in ReceiverRegistry when built
        new MsgReceiver();
        new MsgEventReceiver();
        new GroupNotifyReceiver();
        new DataRequestHandler();
        new SysEventReceiver();
        new PublicEventReceiver();
        new FriendEventReceiver();
    }

    public static Sdk getInstance() {
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    Sdk created = new Sdk();
                    running = true;
                    SocketHandlerPool.initHandlers(HANDLER_THREADS);
                    instance = created;
                }
            }
        }
        return instance;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Trace logging goes to ZLog in test environments; elsewhere it is off.
     */
    public static Logger2 getLogger() {
        return GlobalConf.isTest() ? TRACE_LOGGER : NULL_LOGGER;
    }

    /**
     * Drops the current connection (its pending transactions end as timeouts without notice) and
     * connects anew; exactly one of the listener's methods is called.
     */
    public void connect(String host, int port, final ConnectListener listener) {
        SocketThread fresh;
        SocketThread previous;
        disconnect();
        synchronized (this) {
            fresh = new SocketThread(new ConnectListener() {
                @Override
                public void connectSuc() {
                    offline = false;
                    if (listener != null) {
                        listener.connectSuc();
                    }
                }

                @Override
                public void connectFailed() {
                    offline = true;
                    if (listener != null) {
                        listener.connectFailed();
                    }
                }
            });
            fresh.setDispatcher(dispatcher);
            previous = socketThread;
            socketThread = fresh;
        }
        if (previous != null) {
            previous.disconnect();
        }
        ZLog.I(TAG, "connect " + host + ":" + port);
        fresh.connect(host, port, CONNECT_TIMEOUT);
    }

    public void disconnect() {
        SocketThread current;
        synchronized (this) {
            current = socketThread;
            socketThread = null;
            offline = true;
        }
        if (current != null) {
            current.disconnect();
        }
    }

    SocketThread getSocketThread() {
        return socketThread;
    }

    /**
     * Sends a request on the current connection. The listener hears the response, a timeout, or
     * that it could not be sent; a null listener sends without tracking.
     */
    public static void send(CinRequest request, TransactionListener listener) {
        send(request, listener, 0L);
    }

    /**
     * As send, with the transaction expiring after timeOut ms; 0 keeps the default expiry.
     */
    public static void send(CinRequest request, TransactionListener listener, long timeOut) {
        if (request == null) {
            return;
        }
        SocketThread thread = getInstance().getSocketThread();
        Transaction transaction;
        if (thread == null) {
            transaction = new Transaction(null, request, listener);
        } else {
            transaction = thread.getTransactionManager().createTransaction(request, listener);
        }
        if (timeOut > 0) {
            transaction.setTimeout(timeOut);
        }
        transaction.send();
    }
}
